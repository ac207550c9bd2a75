/*
 * Gives typed access to the achievements layout. It inflates R.layout.activity_achievements, or
 * accepts an existing tree, then finds a LinearLayout container, a ProgressBar and a Toolbar by
 * ID. Together with the LinearLayout root, these are held in final fields of an instance that only
 * bind creates.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityAchievementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a LinearLayout or a subclass in the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout achievementsContainer;

  @NonNull
  public final ProgressBar achievementsProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after all three lookups succeed.
   */
  private ActivityAchievementsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout achievementsContainer, @NonNull ProgressBar achievementsProgress,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.achievementsContainer = achievementsContainer;
    this.achievementsProgress = achievementsProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so the inflated root is returned, and the parent, if any, supplies
    // its layout params.
    View root = inflater.inflate(R.layout.activity_achievements, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAchievementsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id on the failed lookup's ID; checks run container, progress, toolbar.
    missingId: {
      id = R.id.achievementsContainer;
      LinearLayout achievementsContainer = ViewBindings.findChildViewById(rootView, id);
      if (achievementsContainer == null) {
        break missingId;
      }

      id = R.id.achievementsProgress;
      ProgressBar achievementsProgress = ViewBindings.findChildViewById(rootView, id);
      if (achievementsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAchievementsBinding((LinearLayout) rootView, achievementsContainer,
          achievementsProgress, toolbar);
    }
    // Reached only on a break; the message carries the missing ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
