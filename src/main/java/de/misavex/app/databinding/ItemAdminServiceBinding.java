/*
 * Binds the item_admin_service layout to typed fields: an ImageView and six TextViews found under
 * a LinearLayout root. Both inflate overloads end in bind, which resolves each id in turn, stops
 * at the first one that yields no view, and reports it by resource name in a NullPointerException.
 * On success the private constructor stores the root and all seven views once, and since the
 * fields are final a binding always refers to the views of the single root it was built from.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ItemAdminServiceBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, matching the cast made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAdminServiceActive;

  @NonNull
  public final TextView itemAdminServiceAnamnese;

  @NonNull
  public final TextView itemAdminServiceDuration;

  /**
   * The only child that is not a TextView; a view with this id of another class fails during its
   * lookup in bind.
   */
  @NonNull
  public final ImageView itemAdminServiceImage;

  @NonNull
  public final TextView itemAdminServicePrice;

  @NonNull
  public final TextView itemAdminServiceSubtitle;

  @NonNull
  public final TextView itemAdminServiceTitle;

  private ItemAdminServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemAdminServiceActive, @NonNull TextView itemAdminServiceAnamnese,
      @NonNull TextView itemAdminServiceDuration, @NonNull ImageView itemAdminServiceImage,
      @NonNull TextView itemAdminServicePrice, @NonNull TextView itemAdminServiceSubtitle,
      @NonNull TextView itemAdminServiceTitle) {
    this.rootView = rootView;
    this.itemAdminServiceActive = itemAdminServiceActive;
    this.itemAdminServiceAnamnese = itemAdminServiceAnamnese;
    this.itemAdminServiceDuration = itemAdminServiceDuration;
    this.itemAdminServiceImage = itemAdminServiceImage;
    this.itemAdminServicePrice = itemAdminServicePrice;
    this.itemAdminServiceSubtitle = itemAdminServiceSubtitle;
    this.itemAdminServiceTitle = itemAdminServiceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root that takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the item root rather than parent, which bind
    // relies on.
    View root = inflater.inflate(R.layout.item_admin_service, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path; addView appends the root as parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminServiceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Checked in field order, so with both itemAdminServiceDuration and itemAdminServiceTitle
    // absent the error names itemAdminServiceDuration.
    missingId: {
      id = R.id.itemAdminServiceActive;
      TextView itemAdminServiceActive = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServiceActive == null) {
        break missingId;
      }

      id = R.id.itemAdminServiceAnamnese;
      TextView itemAdminServiceAnamnese = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServiceAnamnese == null) {
        break missingId;
      }

      id = R.id.itemAdminServiceDuration;
      TextView itemAdminServiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServiceDuration == null) {
        break missingId;
      }

      id = R.id.itemAdminServiceImage;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment and a
      // view of another class with this id throws ClassCastException.
      ImageView itemAdminServiceImage = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServiceImage == null) {
        break missingId;
      }

      id = R.id.itemAdminServicePrice;
      TextView itemAdminServicePrice = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServicePrice == null) {
        break missingId;
      }

      id = R.id.itemAdminServiceSubtitle;
      TextView itemAdminServiceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServiceSubtitle == null) {
        break missingId;
      }

      id = R.id.itemAdminServiceTitle;
      TextView itemAdminServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminServiceTitle == null) {
        break missingId;
      }

      // Only reached after all seven views were found.
      return new ItemAdminServiceBinding((LinearLayout) rootView, itemAdminServiceActive,
          itemAdminServiceAnamnese, itemAdminServiceDuration, itemAdminServiceImage,
          itemAdminServicePrice, itemAdminServiceSubtitle, itemAdminServiceTitle);
    }
    // Converts the failing id into its package:id/name form, for example one ending in
    // id/itemAdminServicePrice, so the message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
