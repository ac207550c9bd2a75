/*
 * Binds the item_admin_shipping_method layout, whose LinearLayout root must hold three
 * MaterialButtons and three TextViews as required children. inflate produces the root and
 * delegates to bind. bind fails fast with a NullPointerException naming the first absent id, and
 * otherwise hands all six views to the private constructor. Callers reach the views only through
 * the final fields and getRoot.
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

public final class ItemAdminShippingMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton asDelete;

  @NonNull
  public final MaterialButton asEdit;

  @NonNull
  public final TextView asLabel;

  @NonNull
  public final TextView asMeta;

  @NonNull
  public final TextView asPrice;

  @NonNull
  public final MaterialButton asToggle;

  /**
   * Private; bind is the only caller and has null-checked each argument.
   */
  private ItemAdminShippingMethodBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton asDelete, @NonNull MaterialButton asEdit, @NonNull TextView asLabel,
      @NonNull TextView asMeta, @NonNull TextView asPrice, @NonNull MaterialButton asToggle) {
    this.rootView = rootView;
    this.asDelete = asDelete;
    this.asEdit = asEdit;
    this.asLabel = asLabel;
    this.asMeta = asMeta;
    this.asPrice = asPrice;
    this.asToggle = asToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with parent null and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag here is independent of attachToParent: it keeps the returned view the item
    // root, and attaching is done below.
    View root = inflater.inflate(R.layout.item_admin_shipping_method, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminShippingMethodBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // asDelete is looked up first, so a layout missing every child reports asDelete.
    missingId: {
      id = R.id.asDelete;
      MaterialButton asDelete = ViewBindings.findChildViewById(rootView, id);
      if (asDelete == null) {
        break missingId;
      }

      id = R.id.asEdit;
      MaterialButton asEdit = ViewBindings.findChildViewById(rootView, id);
      if (asEdit == null) {
        break missingId;
      }

      id = R.id.asLabel;
      TextView asLabel = ViewBindings.findChildViewById(rootView, id);
      if (asLabel == null) {
        break missingId;
      }

      id = R.id.asMeta;
      TextView asMeta = ViewBindings.findChildViewById(rootView, id);
      if (asMeta == null) {
        break missingId;
      }

      id = R.id.asPrice;
      TextView asPrice = ViewBindings.findChildViewById(rootView, id);
      if (asPrice == null) {
        break missingId;
      }

      id = R.id.asToggle;
      // Last lookup; passing it means all six children exist under rootView.
      MaterialButton asToggle = ViewBindings.findChildViewById(rootView, id);
      if (asToggle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even though every child was
      // found.
      return new ItemAdminShippingMethodBinding((LinearLayout) rootView, asDelete, asEdit, asLabel,
          asMeta, asPrice, asToggle);
    }
    // Only reached through a break, when id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
