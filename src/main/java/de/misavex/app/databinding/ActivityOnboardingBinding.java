/*
 * Holds the seven required children of the activity_onboarding layout in typed final fields under
 * a LinearLayout root: obDots as a LinearLayout, obNext as a MaterialButton, and the other five as
 * TextViews. Both inflate overloads end in bind. bind looks each ID up beneath the root and calls
 * the private constructor only when all seven were found.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout obDots;

  @NonNull
  public final TextView obIcon;

  @NonNull
  public final MaterialButton obNext;

  /**
   * obProgress is bound as a TextView, not a ProgressBar, so it offers TextView methods such as
   * setText rather than progress methods.
   */
  @NonNull
  public final TextView obProgress;

  @NonNull
  public final TextView obSkip;

  @NonNull
  public final TextView obText;

  @NonNull
  public final TextView obTitle;

  private ActivityOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout obDots, @NonNull TextView obIcon, @NonNull MaterialButton obNext,
      @NonNull TextView obProgress, @NonNull TextView obSkip, @NonNull TextView obText,
      @NonNull TextView obTitle) {
    this.rootView = rootView;
    this.obDots = obDots;
    this.obIcon = obIcon;
    this.obNext = obNext;
    this.obProgress = obProgress;
    this.obSkip = obSkip;
    this.obText = obText;
    this.obTitle = obTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because the root is added to it with addView
   * after inflation; with false, parent only informs the root's layout params.
   */
  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The seven lookups share one id variable, and each overwrites it just before its lookup, so
    // after a break it holds exactly the ID that came back null. If obSkip is missing, obText and
    // obTitle are never looked up and the message names obSkip.
    missingId: {
      id = R.id.obDots;
      LinearLayout obDots = ViewBindings.findChildViewById(rootView, id);
      if (obDots == null) {
        break missingId;
      }

      id = R.id.obIcon;
      TextView obIcon = ViewBindings.findChildViewById(rootView, id);
      if (obIcon == null) {
        break missingId;
      }

      id = R.id.obNext;
      MaterialButton obNext = ViewBindings.findChildViewById(rootView, id);
      if (obNext == null) {
        break missingId;
      }

      id = R.id.obProgress;
      TextView obProgress = ViewBindings.findChildViewById(rootView, id);
      if (obProgress == null) {
        break missingId;
      }

      id = R.id.obSkip;
      TextView obSkip = ViewBindings.findChildViewById(rootView, id);
      if (obSkip == null) {
        break missingId;
      }

      id = R.id.obText;
      TextView obText = ViewBindings.findChildViewById(rootView, id);
      if (obText == null) {
        break missingId;
      }

      id = R.id.obTitle;
      TextView obTitle = ViewBindings.findChildViewById(rootView, id);
      if (obTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, matching getRoot's return type; a layout with a
      // different root type fails here with ClassCastException.
      return new ActivityOnboardingBinding((LinearLayout) rootView, obDots, obIcon, obNext,
          obProgress, obSkip, obText, obTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
