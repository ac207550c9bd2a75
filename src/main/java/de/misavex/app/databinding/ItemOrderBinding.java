/*
 * Ties the item_order layout to typed references. inflate produces the view tree, and bind looks
 * up seven required children by ID; only when all are present does the private constructor keep
 * them together with the LinearLayout root. Among them are two MaterialButtons and a nested
 * LinearLayout, orderItems. A missing child produces a NullPointerException naming its resource
 * instead of a binding with null fields.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final LinearLayout orderItems;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final MaterialButton orderRatingBtn;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final MaterialButton orderTrackingBtn;

  /**
   * Takes views that bind has already checked; nothing here checks them again.
   */
  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView orderDate,
      @NonNull LinearLayout orderItems, @NonNull TextView orderNo,
      @NonNull MaterialButton orderRatingBtn, @NonNull TextView orderStatus,
      @NonNull TextView orderTotal, @NonNull MaterialButton orderTrackingBtn) {
    this.rootView = rootView;
    this.orderDate = orderDate;
    this.orderItems = orderItems;
    this.orderNo = orderNo;
    this.orderRatingBtn = orderRatingBtn;
    this.orderStatus = orderStatus;
    this.orderTotal = orderTotal;
    this.orderTrackingBtn = orderTrackingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent provide layout params and makes the
    // call return the inflated root.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      // With attachToParent true, the root joins parent right away, and parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Lookups run in the order Date, Items, No, RatingBtn, Status, Total, TrackingBtn; the first
    // absent one decides the ID reported in the exception.
    missingId: {
      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderItems;
      LinearLayout orderItems = ViewBindings.findChildViewById(rootView, id);
      if (orderItems == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderRatingBtn;
      MaterialButton orderRatingBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderRatingBtn == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.orderTrackingBtn;
      MaterialButton orderTrackingBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackingBtn == null) {
        break missingId;
      }

      return new ItemOrderBinding((LinearLayout) rootView, orderDate, orderItems, orderNo,
          orderRatingBtn, orderStatus, orderTotal, orderTrackingBtn);
    }
    // getResourceName turns the int ID into its full resource name, such as package:id/orderTotal
    // when orderTotal is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
