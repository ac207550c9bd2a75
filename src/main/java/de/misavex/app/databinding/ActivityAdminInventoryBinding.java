/*
 * Binds the three views of the activity_admin_inventory layout, a RecyclerView list, a progress
 * bar and a toolbar, to final fields. The inflate methods build the view tree and pass its root to
 * bind. bind looks up each view in order and throws on the first one that is absent, so a binding
 * is created only when all three exist.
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

/**
 * ViewBinding für die Admin-Inventory-Liste.
 */
public final class ActivityAdminInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView invList;

  @NonNull
  public final ProgressBar invProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind creates every instance, and only after all three lookups succeeded.
   */
  private ActivityAdminInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView invList, @NonNull ProgressBar invProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.invList = invList;
    this.invProgress = invProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root; addView attaches it only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminInventoryBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so the error names the missing one.
    int id;
    // The first failed lookup breaks out of the block with id set, and the code after the block
    // turns that id into the error message.
    missingId: {
      id = R.id.invList;
      RecyclerView invList = ViewBindings.findChildViewById(rootView, id);
      if (invList == null) {
        break missingId;
      }

      id = R.id.invProgress;
      ProgressBar invProgress = ViewBindings.findChildViewById(rootView, id);
      if (invProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root element must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityAdminInventoryBinding((LinearLayout) rootView, invList, invProgress,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
