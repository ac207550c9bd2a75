/*
 * Binds the activity_wishlist layout to a recycler, a toolbar, an empty-state layout and a
 * progress bar. inflate creates the tree and passes it to bind. bind requires all four children
 * and throws on the first one it cannot find. getRoot returns the root after it has been cast to
 * LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityWishlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout wishEmpty;

  @NonNull
  public final ProgressBar wishProgress;

  /**
   * Private; bind is the only caller, and it has already checked every view for null.
   */
  private ActivityWishlistBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycler,
      @NonNull Toolbar toolbar, @NonNull LinearLayout wishEmpty,
      @NonNull ProgressBar wishProgress) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.wishEmpty = wishEmpty;
    this.wishProgress = wishProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can generate layout params for the root; attaching is
    // done by hand.
    View root = inflater.inflate(R.layout.activity_wishlist, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWishlistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in alphabetical order of the id names. If wishEmpty is missing, id stays at
    // R.id.wishEmpty and wishProgress is never looked up.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wishEmpty;
      LinearLayout wishEmpty = ViewBindings.findChildViewById(rootView, id);
      if (wishEmpty == null) {
        break missingId;
      }

      id = R.id.wishProgress;
      ProgressBar wishProgress = ViewBindings.findChildViewById(rootView, id);
      if (wishProgress == null) {
        break missingId;
      }

      // Reached only with all four children present; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityWishlistBinding((LinearLayout) rootView, recycler, toolbar, wishEmpty,
          wishProgress);
    }
    // getResourceName supplies the package:type/entry name of the id that broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
