/*
 * Inflates the activity_admin_shipping_methods layout and keeps direct references to six of its
 * child views and to its FrameLayout root. Both inflate overloads end in bind, which looks up
 * every child by ID, so a caller gets either a binding with all fields filled or an exception
 * naming the first view it could not find. All fields are final and set once in the private
 * constructor, so a binding never changes after creation and has no call order beyond getting it
 * from inflate or bind.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAdminShippingMethodsBinding implements ViewBinding {
  /**
   * Top view of the layout, handed back by getRoot; it is the same object bind received, now typed
   * as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAddShipping;

  @NonNull
  public final MaterialButton btnSeedShipping;

  @NonNull
  public final TextView shippingMethodsEmpty;

  @NonNull
  public final ProgressBar shippingMethodsProgress;

  @NonNull
  public final RecyclerView shippingMethodsRecycler;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminShippingMethodsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAddShipping, @NonNull MaterialButton btnSeedShipping,
      @NonNull TextView shippingMethodsEmpty, @NonNull ProgressBar shippingMethodsProgress,
      @NonNull RecyclerView shippingMethodsRecycler, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnAddShipping = btnAddShipping;
    this.btnSeedShipping = btnSeedShipping;
    this.shippingMethodsEmpty = shippingMethodsEmpty;
    this.shippingMethodsProgress = shippingMethodsProgress;
    this.shippingMethodsRecycler = shippingMethodsRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminShippingMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminShippingMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater would return the parent
    // instead of the layout root; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.activity_admin_shipping_methods, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminShippingMethodsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view;
    // reaching the return inside means all six lookups succeeded.
    missingId: {
      id = R.id.btnAddShipping;
      // Lookups run in a fixed order, so if both btnSeedShipping and toolbar are absent, the
      // exception names btnSeedShipping.
      MaterialButton btnAddShipping = ViewBindings.findChildViewById(rootView, id);
      if (btnAddShipping == null) {
        break missingId;
      }

      id = R.id.btnSeedShipping;
      MaterialButton btnSeedShipping = ViewBindings.findChildViewById(rootView, id);
      if (btnSeedShipping == null) {
        break missingId;
      }

      id = R.id.shippingMethodsEmpty;
      TextView shippingMethodsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodsEmpty == null) {
        break missingId;
      }

      id = R.id.shippingMethodsProgress;
      ProgressBar shippingMethodsProgress = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodsProgress == null) {
        break missingId;
      }

      id = R.id.shippingMethodsRecycler;
      RecyclerView shippingMethodsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodsRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type raises
      // ClassCastException here.
      return new ActivityAdminShippingMethodsBinding((FrameLayout) rootView, btnAddShipping,
          btnSeedShipping, shippingMethodsEmpty, shippingMethodsProgress, shippingMethodsRecycler,
          toolbar);
    }
    // Converts the numeric ID to its resource name, so the message shows which entry is missing
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
