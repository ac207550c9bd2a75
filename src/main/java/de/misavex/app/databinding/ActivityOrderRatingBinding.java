/*
 * Holds typed references to the seven views of the activity_order_rating layout under a
 * LinearLayout root. inflate builds the view tree and hands its root to bind. bind, also callable
 * on a tree already inflated, looks up each required id in a fixed order. It returns an instance
 * only if every lookup succeeds; otherwise it throws, naming the first absent id.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

@SuppressWarnings("deprecation")
public final class ActivityOrderRatingBinding implements ViewBinding {
  /**
   * The view passed to bind, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the view bind found under the root for the id of the same name, so none
   * is null after construction.
   */
  @NonNull
  public final MaterialButton btnSubmitRating;

  @NonNull
  public final TextView ratingAlreadyDone;

  @NonNull
  public final TextView ratingOrderInfo;

  @NonNull
  public final ProgressBar ratingProgress;

  @NonNull
  public final RatingBar ratingStars;

  @NonNull
  public final TextInputEditText ratingText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances exist only through bind, after all seven lookups have succeeded.
   */
  private ActivityOrderRatingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmitRating, @NonNull TextView ratingAlreadyDone,
      @NonNull TextView ratingOrderInfo, @NonNull ProgressBar ratingProgress,
      @NonNull RatingBar ratingStars, @NonNull TextInputEditText ratingText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSubmitRating = btnSubmitRating;
    this.ratingAlreadyDone = ratingAlreadyDone;
    this.ratingOrderInfo = ratingOrderInfo;
    this.ratingProgress = ratingProgress;
    this.ratingStars = ratingStars;
    this.ratingText = ratingText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityOrderRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_order_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only the children of rootView, and the root itself must be a LinearLayout, or the
   * constructor call fails with ClassCastException.
   */
  @NonNull
  public static ActivityOrderRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if ratingStars is absent, the first four lookups succeed, the fifth breaks out
    // with id holding R.id.ratingStars, and ratingText and toolbar are never looked up.
    missingId: {
      id = R.id.btnSubmitRating;
      MaterialButton btnSubmitRating = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRating == null) {
        break missingId;
      }

      id = R.id.ratingAlreadyDone;
      TextView ratingAlreadyDone = ViewBindings.findChildViewById(rootView, id);
      if (ratingAlreadyDone == null) {
        break missingId;
      }

      id = R.id.ratingOrderInfo;
      TextView ratingOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (ratingOrderInfo == null) {
        break missingId;
      }

      id = R.id.ratingProgress;
      ProgressBar ratingProgress = ViewBindings.findChildViewById(rootView, id);
      if (ratingProgress == null) {
        break missingId;
      }

      id = R.id.ratingStars;
      RatingBar ratingStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingStars == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextInputEditText ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view of the declared type; a view with a
      // matching id but another class would already have thrown ClassCastException at its
      // assignment.
      return new ActivityOrderRatingBinding((LinearLayout) rootView, btnSubmitRating,
          ratingAlreadyDone, ratingOrderInfo, ratingProgress, ratingStars, ratingText, toolbar);
    }
    // Converts the id into its package:type/entry resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
