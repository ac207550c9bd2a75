/*
 * Binds the activity_promo_check layout to eight typed view fields: a toolbar, a text input, two
 * buttons, a progress bar, a LinearLayout and two text views. inflate creates the tree and passes
 * its root to bind, which finds each view by id and then calls the private constructor. Callers
 * work through the public fields and getRoot. If any id cannot be found, bind throws a
 * NullPointerException naming the first such id instead of returning a binding.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityPromoCheckBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton promoCopyCode;

  @NonNull
  public final EditText promoInput;

  @NonNull
  public final ProgressBar promoProgress;

  @NonNull
  public final TextView promoResultBody;

  /**
   * Found by its own id among rootView's descendants, so it is a different view from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout promoResultBox;

  @NonNull
  public final TextView promoResultTitle;

  @NonNull
  public final MaterialButton promoSubmit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind once all eight lookups have succeeded, which is why each field can be
   * marked NonNull.
   */
  private ActivityPromoCheckBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton promoCopyCode, @NonNull EditText promoInput,
      @NonNull ProgressBar promoProgress, @NonNull TextView promoResultBody,
      @NonNull LinearLayout promoResultBox, @NonNull TextView promoResultTitle,
      @NonNull MaterialButton promoSubmit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.promoCopyCode = promoCopyCode;
    this.promoInput = promoInput;
    this.promoProgress = promoProgress;
    this.promoResultBody = promoResultBody;
    this.promoResultBox = promoResultBox;
    this.promoResultTitle = promoResultTitle;
    this.promoSubmit = promoSubmit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call so the parent only shapes the root's layout
   * parameters. Attaching happens through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActivityPromoCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_promo_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView for each id in turn and stops at the first one absent.
   */
  @NonNull
  public static ActivityPromoCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.promoCopyCode;
      MaterialButton promoCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCopyCode == null) {
        break missingId;
      }

      id = R.id.promoInput;
      EditText promoInput = ViewBindings.findChildViewById(rootView, id);
      if (promoInput == null) {
        break missingId;
      }

      id = R.id.promoProgress;
      ProgressBar promoProgress = ViewBindings.findChildViewById(rootView, id);
      if (promoProgress == null) {
        break missingId;
      }

      id = R.id.promoResultBody;
      TextView promoResultBody = ViewBindings.findChildViewById(rootView, id);
      if (promoResultBody == null) {
        break missingId;
      }

      id = R.id.promoResultBox;
      LinearLayout promoResultBox = ViewBindings.findChildViewById(rootView, id);
      if (promoResultBox == null) {
        break missingId;
      }

      id = R.id.promoResultTitle;
      TextView promoResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoResultTitle == null) {
        break missingId;
      }

      id = R.id.promoSubmit;
      MaterialButton promoSubmit = ViewBindings.findChildViewById(rootView, id);
      if (promoSubmit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout, even though every child
      // was found.
      return new ActivityPromoCheckBinding((LinearLayout) rootView, promoCopyCode, promoInput,
          promoProgress, promoResultBody, promoResultBox, promoResultTitle, promoSubmit, toolbar);
    }
    // Example: with promoCopyCode present but promoInput absent, id equals R.id.promoInput here,
    // and its resource name, ending in id/promoInput, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
