/*
 * Binds the activity_review_write layout to six typed view fields: a submit button, two text-input
 * fields, a progress bar, a rating bar and a toolbar. inflate builds the tree and hands the root
 * to bind, which looks up each view by id and calls the private constructor. No binding is
 * returned unless all six views are found. Otherwise bind throws a NullPointerException naming the
 * first missing id.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityReviewWriteBinding implements ViewBinding {
  /**
   * Root LinearLayout of the layout, handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmitReview;

  @NonNull
  public final TextInputEditText reviewBody;

  @NonNull
  public final ProgressBar reviewProgress;

  @NonNull
  public final RatingBar reviewStars;

  @NonNull
  public final TextInputEditText reviewTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind after all six lookups have succeeded.
   */
  private ActivityReviewWriteBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmitReview, @NonNull TextInputEditText reviewBody,
      @NonNull ProgressBar reviewProgress, @NonNull RatingBar reviewStars,
      @NonNull TextInputEditText reviewTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSubmitReview = btnSubmitReview;
    this.reviewBody = reviewBody;
    this.reviewProgress = reviewProgress;
    this.reviewStars = reviewStars;
    this.reviewTitle = reviewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only decides the root's layout parameters, then
   * attaches with addView when asked; that step needs a non-null parent.
   */
  @NonNull
  public static ActivityReviewWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_review_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView; the first id not found ends the search.
   */
  @NonNull
  public static ActivityReviewWriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmitReview;
      MaterialButton btnSubmitReview = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitReview == null) {
        break missingId;
      }

      id = R.id.reviewBody;
      TextInputEditText reviewBody = ViewBindings.findChildViewById(rootView, id);
      if (reviewBody == null) {
        break missingId;
      }

      id = R.id.reviewProgress;
      ProgressBar reviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (reviewProgress == null) {
        break missingId;
      }

      id = R.id.reviewStars;
      RatingBar reviewStars = ViewBindings.findChildViewById(rootView, id);
      if (reviewStars == null) {
        break missingId;
      }

      id = R.id.reviewTitle;
      TextInputEditText reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityReviewWriteBinding((LinearLayout) rootView, btnSubmitReview, reviewBody,
          reviewProgress, reviewStars, reviewTitle, toolbar);
    }
    // Example: if reviewStars is missing, id holds R.id.reviewStars, and the message ends with a
    // name ending in id/reviewStars.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
