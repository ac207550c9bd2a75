/*
 * Binds the item_admin_customer layout, a LinearLayout holding four text views for email, name,
 * stats and tier, and no buttons. Callers use inflate to create the view tree, or bind to wrap one
 * that already exists; inflate always finishes by calling bind. bind fetches the four children in
 * a fixed order. It either returns a complete binding or throws a NullPointerException naming the
 * first absent id.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ItemAdminCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemCustEmail;

  @NonNull
  public final TextView itemCustName;

  @NonNull
  public final TextView itemCustStats;

  @NonNull
  public final TextView itemCustTier;

  /**
   * Private; the only caller is bind, which has already null-checked all four views before passing
   * them in.
   */
  private ItemAdminCustomerBinding(@NonNull LinearLayout rootView, @NonNull TextView itemCustEmail,
      @NonNull TextView itemCustName, @NonNull TextView itemCustStats,
      @NonNull TextView itemCustTier) {
    this.rootView = rootView;
    this.itemCustEmail = itemCustEmail;
    this.itemCustName = itemCustName;
    this.itemCustStats = itemCustStats;
    this.itemCustTier = itemCustTier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without a parent's
    // layout parameters, and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admin_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminCustomerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.itemCustEmail;
      TextView itemCustEmail = ViewBindings.findChildViewById(rootView, id);
      if (itemCustEmail == null) {
        break missingId;
      }

      id = R.id.itemCustName;
      TextView itemCustName = ViewBindings.findChildViewById(rootView, id);
      if (itemCustName == null) {
        break missingId;
      }

      id = R.id.itemCustStats;
      TextView itemCustStats = ViewBindings.findChildViewById(rootView, id);
      if (itemCustStats == null) {
        break missingId;
      }

      id = R.id.itemCustTier;
      TextView itemCustTier = ViewBindings.findChildViewById(rootView, id);
      if (itemCustTier == null) {
        break missingId;
      }

      // Reaching this line means all four lookups succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new ItemAdminCustomerBinding((LinearLayout) rootView, itemCustEmail, itemCustName,
          itemCustStats, itemCustTier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
