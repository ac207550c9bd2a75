/*
 * Binds the item_admin_staff layout, exposing its LinearLayout root and four required children:
 * three TextViews and one plain View. inflate creates the root and passes it to bind. bind looks
 * each child up by id and throws a NullPointerException naming the first absent one before any
 * binding is built.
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

public final class ItemAdminStaffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemStaffActive;

  /**
   * Declared as View, so bind accepts a child of any view class under this id.
   */
  @NonNull
  public final View itemStaffColor;

  @NonNull
  public final TextView itemStaffInfo;

  @NonNull
  public final TextView itemStaffName;

  private ItemAdminStaffBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemStaffActive, @NonNull View itemStaffColor,
      @NonNull TextView itemStaffInfo, @NonNull TextView itemStaffName) {
    this.rootView = rootView;
    this.itemStaffActive = itemStaffActive;
    this.itemStaffColor = itemStaffColor;
    this.itemStaffInfo = itemStaffInfo;
    this.itemStaffName = itemStaffName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminStaffBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the item root that bind expects.
    View root = inflater.inflate(R.layout.item_admin_staff, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminStaffBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With itemStaffActive and itemStaffName both absent, the first check breaks and the message
    // names itemStaffActive.
    missingId: {
      id = R.id.itemStaffActive;
      TextView itemStaffActive = ViewBindings.findChildViewById(rootView, id);
      if (itemStaffActive == null) {
        break missingId;
      }

      id = R.id.itemStaffColor;
      // No narrowing cast applies here, unlike the TextView lookups.
      View itemStaffColor = ViewBindings.findChildViewById(rootView, id);
      if (itemStaffColor == null) {
        break missingId;
      }

      id = R.id.itemStaffInfo;
      TextView itemStaffInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemStaffInfo == null) {
        break missingId;
      }

      id = R.id.itemStaffName;
      TextView itemStaffName = ViewBindings.findChildViewById(rootView, id);
      if (itemStaffName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemAdminStaffBinding((LinearLayout) rootView, itemStaffActive, itemStaffColor,
          itemStaffInfo, itemStaffName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
