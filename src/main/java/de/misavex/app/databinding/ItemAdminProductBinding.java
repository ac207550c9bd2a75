/*
 * Binds the item_admin_product layout: a LinearLayout root with an image view and five text views
 * for active, brand, price, stock and title. inflate creates the view tree and always ends in
 * bind, while bind alone can wrap a tree inflated elsewhere. bind fetches the six children in the
 * fixed order below. On the first miss it jumps past the constructor call and throws a
 * NullPointerException with that id's resource name, so a returned binding has all six fields set
 * and exposes the root through getRoot.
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

public final class ItemAdminProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAdminProductActive;

  @NonNull
  public final TextView itemAdminProductBrand;

  /**
   * The one child that is not a TextView; bind requires it to be an ImageView.
   */
  @NonNull
  public final ImageView itemAdminProductImage;

  @NonNull
  public final TextView itemAdminProductPrice;

  @NonNull
  public final TextView itemAdminProductStock;

  @NonNull
  public final TextView itemAdminProductTitle;

  private ItemAdminProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemAdminProductActive, @NonNull TextView itemAdminProductBrand,
      @NonNull ImageView itemAdminProductImage, @NonNull TextView itemAdminProductPrice,
      @NonNull TextView itemAdminProductStock, @NonNull TextView itemAdminProductTitle) {
    this.rootView = rootView;
    this.itemAdminProductActive = itemAdminProductActive;
    this.itemAdminProductBrand = itemAdminProductBrand;
    this.itemAdminProductImage = itemAdminProductImage;
    this.itemAdminProductPrice = itemAdminProductPrice;
    this.itemAdminProductStock = itemAdminProductStock;
    this.itemAdminProductTitle = itemAdminProductTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false), giving a detached root with no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of being passed to the inflater, so the
    // inflater never adds the view itself. With the flag true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_admin_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminProductBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The label names the block that each break leaves; code after the block runs only when a
    // lookup returned null.
    missingId: {
      id = R.id.itemAdminProductActive;
      TextView itemAdminProductActive = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminProductActive == null) {
        break missingId;
      }

      id = R.id.itemAdminProductBrand;
      TextView itemAdminProductBrand = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminProductBrand == null) {
        break missingId;
      }

      id = R.id.itemAdminProductImage;
      ImageView itemAdminProductImage = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminProductImage == null) {
        break missingId;
      }

      id = R.id.itemAdminProductPrice;
      TextView itemAdminProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminProductPrice == null) {
        break missingId;
      }

      id = R.id.itemAdminProductStock;
      TextView itemAdminProductStock = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminProductStock == null) {
        break missingId;
      }

      id = R.id.itemAdminProductTitle;
      TextView itemAdminProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAdminProductTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the cast requires the root to be a
      // LinearLayout.
      return new ItemAdminProductBinding((LinearLayout) rootView, itemAdminProductActive,
          itemAdminProductBrand, itemAdminProductImage, itemAdminProductPrice,
          itemAdminProductStock, itemAdminProductTitle);
    }
    // Yields the full name, e.g. "de.misavex.app:id/itemAdminProductTitle", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
