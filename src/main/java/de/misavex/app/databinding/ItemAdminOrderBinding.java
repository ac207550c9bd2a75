/*
 * Binds the item_admin_order layout, a LinearLayout root with six text views for amount, customer,
 * date, items, number and status. inflate builds the view tree from the layout and passes it on.
 * bind wraps any view tree with those ids, whether freshly inflated or reused. bind resolves the
 * six ids one after another and stops at the first that has no matching child, throwing instead of
 * returning.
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

/**
 * Cannot change once built: every field is final and set by the private constructor.
 */
public final class ItemAdminOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemOrderAmount;

  @NonNull
  public final TextView itemOrderCustomer;

  @NonNull
  public final TextView itemOrderDate;

  @NonNull
  public final TextView itemOrderItems;

  @NonNull
  public final TextView itemOrderNumber;

  @NonNull
  public final TextView itemOrderStatus;

  private ItemAdminOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemOrderAmount, @NonNull TextView itemOrderCustomer,
      @NonNull TextView itemOrderDate, @NonNull TextView itemOrderItems,
      @NonNull TextView itemOrderNumber, @NonNull TextView itemOrderStatus) {
    this.rootView = rootView;
    this.itemOrderAmount = itemOrderAmount;
    this.itemOrderCustomer = itemOrderCustomer;
    this.itemOrderDate = itemOrderDate;
    this.itemOrderItems = itemOrderItems;
    this.itemOrderNumber = itemOrderNumber;
    this.itemOrderStatus = itemOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root the right layout parameters for
    // that container without adding it yet. The explicit addView below then attaches it only when
    // asked, and a true flag with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_admin_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminOrderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.itemOrderAmount;
      TextView itemOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderAmount == null) {
        break missingId;
      }

      id = R.id.itemOrderCustomer;
      TextView itemOrderCustomer = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderCustomer == null) {
        break missingId;
      }

      // Example: with amount and customer present and date absent, the break here skips the
      // remaining three lookups and id stays R.id.itemOrderDate.
      id = R.id.itemOrderDate;
      TextView itemOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderDate == null) {
        break missingId;
      }

      id = R.id.itemOrderItems;
      TextView itemOrderItems = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderItems == null) {
        break missingId;
      }

      id = R.id.itemOrderNumber;
      TextView itemOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderNumber == null) {
        break missingId;
      }

      id = R.id.itemOrderStatus;
      TextView itemOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderStatus == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast requires the layout root to be a LinearLayout and
      // otherwise throws a ClassCastException.
      return new ItemAdminOrderBinding((LinearLayout) rootView, itemOrderAmount, itemOrderCustomer,
          itemOrderDate, itemOrderItems, itemOrderNumber, itemOrderStatus);
    }
    // The message carries the full name, e.g. "de.misavex.app:id/itemOrderStatus".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
