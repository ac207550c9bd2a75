/*
 * Gives typed access to the admin reviews screen's toolbar, tabs, list, progress indicator and
 * empty-state text. The inflate methods load the layout and hand its root to bind. bind resolves
 * the five children in order and either returns the holder or throws with the resource name of the
 * first one missing. Every field is fixed at construction, so one holder stays tied to one view
 * tree.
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

import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reviewsEmpty;

  @NonNull
  public final ProgressBar reviewsProgress;

  @NonNull
  public final RecyclerView reviewsRecycler;

  @NonNull
  public final TabLayout reviewsTabs;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminReviewsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reviewsEmpty, @NonNull ProgressBar reviewsProgress,
      @NonNull RecyclerView reviewsRecycler, @NonNull TabLayout reviewsTabs,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.reviewsEmpty = reviewsEmpty;
    this.reviewsProgress = reviewsProgress;
    this.reviewsRecycler = reviewsRecycler;
    this.reviewsTabs = reviewsTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are taken from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root, which bind needs, rather than the
    // parent; attaching, when asked for, happens through addView below.
    View root = inflater.inflate(R.layout.activity_admin_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminReviewsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // For example, if reviewsTabs is absent, the three earlier checks pass and the break leaves id
    // equal to R.id.reviewsTabs.
    missingId: {
      id = R.id.reviewsEmpty;
      TextView reviewsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (reviewsEmpty == null) {
        break missingId;
      }

      id = R.id.reviewsProgress;
      ProgressBar reviewsProgress = ViewBindings.findChildViewById(rootView, id);
      if (reviewsProgress == null) {
        break missingId;
      }

      id = R.id.reviewsRecycler;
      RecyclerView reviewsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRecycler == null) {
        break missingId;
      }

      id = R.id.reviewsTabs;
      TabLayout reviewsTabs = ViewBindings.findChildViewById(rootView, id);
      if (reviewsTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is a single constant shared across layouts, but this lookup searches only
      // beneath this root.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAdminReviewsBinding((LinearLayout) rootView, reviewsEmpty, reviewsProgress,
          reviewsRecycler, reviewsTabs, toolbar);
    }
    // Only reached through a break; getResourceName turns the numeric ID into readable text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
