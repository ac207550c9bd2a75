/*
 * Wraps the views of the activity_my_products layout in typed final fields so callers reach them
 * without their own lookups. Either inflate overload builds the view tree and hands it to bind,
 * which checks that each required child exists before the private constructor stores them. bind
 * can also be called directly on a tree inflated elsewhere. The root must be a LinearLayout, and
 * an instance is only produced once all five children were found.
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

public final class ActivityMyProductsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout myProductsAnamneseTip;

  @NonNull
  public final TextView myProductsEmpty;

  @NonNull
  public final RecyclerView myProductsList;

  @NonNull
  public final ProgressBar myProductsProgress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMyProductsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout myProductsAnamneseTip, @NonNull TextView myProductsEmpty,
      @NonNull RecyclerView myProductsList, @NonNull ProgressBar myProductsProgress,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.myProductsAnamneseTip = myProductsAnamneseTip;
    this.myProductsEmpty = myProductsEmpty;
    this.myProductsList = myProductsList;
    this.myProductsProgress = myProductsProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the inflater still uses parent to
   * build layout params but the child is added below instead; a caller passing true must therefore
   * pass a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ActivityMyProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProductsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first miss: if myProductsEmpty is absent, id
    // still holds R.id.myProductsEmpty when the block is left, so that name goes into the message
    // and the list, progress and toolbar lookups never run.
    missingId: {
      id = R.id.myProductsAnamneseTip;
      LinearLayout myProductsAnamneseTip = ViewBindings.findChildViewById(rootView, id);
      if (myProductsAnamneseTip == null) {
        break missingId;
      }

      id = R.id.myProductsEmpty;
      TextView myProductsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (myProductsEmpty == null) {
        break missingId;
      }

      id = R.id.myProductsList;
      RecyclerView myProductsList = ViewBindings.findChildViewById(rootView, id);
      if (myProductsList == null) {
        break missingId;
      }

      id = R.id.myProductsProgress;
      ProgressBar myProductsProgress = ViewBindings.findChildViewById(rootView, id);
      if (myProductsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when every child was
      // found.
      return new ActivityMyProductsBinding((LinearLayout) rootView, myProductsAnamneseTip,
          myProductsEmpty, myProductsList, myProductsProgress, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
