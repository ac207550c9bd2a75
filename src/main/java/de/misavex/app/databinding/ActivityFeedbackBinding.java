/*
 * Wraps the feedback layout, made of a toolbar, a RatingBar, a text field, a send button and a
 * progress bar, in typed final fields. The inflate methods build the tree and delegate to bind,
 * and bind is the only path into the private constructor. It checks five ids in a fixed order and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final ProgressBar feedbackProgress;

  @NonNull
  public final TextInputEditText feedbackText;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after confirming each view exists, so every field is set to a real view.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSend,
      @NonNull ProgressBar feedbackProgress, @NonNull TextInputEditText feedbackText,
      @NonNull RatingBar ratingBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.feedbackProgress = feedbackProgress;
    this.feedbackText = feedbackText;
    this.ratingBar = ratingBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. When attachToParent is true, the root is
    // added to parent afterwards, and parent must not be null for that call.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here with id still set to the failing lookup, which skips the
    // return below.
    missingId: {
      id = R.id.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.feedbackProgress;
      ProgressBar feedbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (feedbackProgress == null) {
        break missingId;
      }

      id = R.id.feedbackText;
      TextInputEditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is narrowed to LinearLayout, so a layout with another top-level type fails with
      // ClassCastException at this point.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnSend, feedbackProgress,
          feedbackText, ratingBar, toolbar);
    }
    // getResourceName maps the stored id to its resource name, making the exception identify the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
