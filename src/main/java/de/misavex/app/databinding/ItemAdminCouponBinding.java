/*
 * Binds the item_admin_coupon layout: two buttons, acDelete and acToggle, and three text views,
 * acCode, acMeta and acValue, under a LinearLayout root. Both inflate methods hand the new view to
 * bind. bind looks up the five children and builds the instance through the private constructor,
 * or throws if one is missing. The fields are final and set once, so a binding keeps pointing at
 * the same views for as long as it exists.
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

public final class ItemAdminCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acCode;

  @NonNull
  public final MaterialButton acDelete;

  @NonNull
  public final TextView acMeta;

  @NonNull
  public final MaterialButton acToggle;

  @NonNull
  public final TextView acValue;

  private ItemAdminCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView acCode,
      @NonNull MaterialButton acDelete, @NonNull TextView acMeta, @NonNull MaterialButton acToggle,
      @NonNull TextView acValue) {
    this.rootView = rootView;
    this.acCode = acCode;
    this.acDelete = acDelete;
    this.acMeta = acMeta;
    this.acToggle = acToggle;
    this.acValue = acValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and the view is added afterwards, which keeps
    // inflation and attachment as separate steps. The root's layout parameters still come from
    // parent when parent is non-null.
    View root = inflater.inflate(R.layout.item_admin_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminCouponBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.acCode;
      TextView acCode = ViewBindings.findChildViewById(rootView, id);
      if (acCode == null) {
        break missingId;
      }

      // Worked case: if acCode is found but acDelete is not, id now holds R.id.acDelete and the
      // break leaves the block. The message then names acDelete even if acMeta, acToggle or
      // acValue are missing too.
      id = R.id.acDelete;
      MaterialButton acDelete = ViewBindings.findChildViewById(rootView, id);
      if (acDelete == null) {
        break missingId;
      }

      id = R.id.acMeta;
      TextView acMeta = ViewBindings.findChildViewById(rootView, id);
      if (acMeta == null) {
        break missingId;
      }

      id = R.id.acToggle;
      MaterialButton acToggle = ViewBindings.findChildViewById(rootView, id);
      if (acToggle == null) {
        break missingId;
      }

      id = R.id.acValue;
      TextView acValue = ViewBindings.findChildViewById(rootView, id);
      if (acValue == null) {
        break missingId;
      }

      return new ItemAdminCouponBinding((LinearLayout) rootView, acCode, acDelete, acMeta, acToggle,
          acValue);
    }
    // Runs only on the failure path, turning the stored int id back into its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
