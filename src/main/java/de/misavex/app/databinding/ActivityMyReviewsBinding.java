/*
 * Gives typed access to the four required children of the activity_my_reviews layout, whose root
 * is a LinearLayout. Inflation goes through the two inflate overloads into bind, and bind is the
 * only caller of the private constructor, so every instance has all fields set. A layout missing
 * any of the IDs fails in bind with a NullPointerException naming the first absent ID.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityMyReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myReviewsEmpty;

  @NonNull
  public final RecyclerView myReviewsList;

  @NonNull
  public final ProgressBar myReviewsProgress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMyReviewsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myReviewsEmpty, @NonNull RecyclerView myReviewsList,
      @NonNull ProgressBar myReviewsProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.myReviewsEmpty = myReviewsEmpty;
    this.myReviewsList = myReviewsList;
    this.myReviewsProgress = myReviewsProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a standalone root: with no parent the inflated root gets no layout params from a
   * container, and nothing is attached.
   */
  @NonNull
  public static ActivityMyReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot false lets the inflater size the root for that
    // parent; attaching is done separately below, and only when asked.
    View root = inflater.inflate(R.layout.activity_my_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyReviewsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.myReviewsEmpty;
      TextView myReviewsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (myReviewsEmpty == null) {
        break missingId;
      }

      id = R.id.myReviewsList;
      RecyclerView myReviewsList = ViewBindings.findChildViewById(rootView, id);
      if (myReviewsList == null) {
        break missingId;
      }

      id = R.id.myReviewsProgress;
      ProgressBar myReviewsProgress = ViewBindings.findChildViewById(rootView, id);
      if (myReviewsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMyReviewsBinding((LinearLayout) rootView, myReviewsEmpty, myReviewsList,
          myReviewsProgress, toolbar);
    }
    // Reached only through a break, so id is the ID that failed; getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
