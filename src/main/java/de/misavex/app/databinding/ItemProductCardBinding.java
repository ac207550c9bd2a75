/*
 * Turns the item_product_card layout into typed references. inflate creates the views, bind finds
 * seven required children under the root, and the private constructor stores them alongside the
 * LinearLayout root so callers can read them from the public fields. Six of the children are
 * TextViews and one, prodImage, is an ImageView. If any ID is absent, bind throws a
 * NullPointerException naming it, so no binding exists with a null field.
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

public final class ItemProductCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prodBrand;

  @NonNull
  public final TextView prodDesc;

  @NonNull
  public final ImageView prodImage;

  @NonNull
  public final TextView prodPrice;

  @NonNull
  public final TextView prodStock;

  @NonNull
  public final TextView prodTitle;

  /**
   * Typed as a TextView, so bind fails with a ClassCastException if the layout puts a view that is
   * not a TextView under this ID.
   */
  @NonNull
  public final TextView prodWishlistToggle;

  private ItemProductCardBinding(@NonNull LinearLayout rootView, @NonNull TextView prodBrand,
      @NonNull TextView prodDesc, @NonNull ImageView prodImage, @NonNull TextView prodPrice,
      @NonNull TextView prodStock, @NonNull TextView prodTitle,
      @NonNull TextView prodWishlistToggle) {
    this.rootView = rootView;
    this.prodBrand = prodBrand;
    this.prodDesc = prodDesc;
    this.prodImage = prodImage;
    this.prodPrice = prodPrice;
    this.prodStock = prodStock;
    this.prodTitle = prodTitle;
    this.prodWishlistToggle = prodWishlistToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the return value is the new root and parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.item_product_card, parent, false);
    // When true, parent must be non-null, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Lookups go Brand, Desc, Image, Price, Stock, Title, WishlistToggle; the id variable tracks
    // the current one so the first failure is the one reported.
    missingId: {
      id = R.id.prodBrand;
      TextView prodBrand = ViewBindings.findChildViewById(rootView, id);
      if (prodBrand == null) {
        break missingId;
      }

      id = R.id.prodDesc;
      TextView prodDesc = ViewBindings.findChildViewById(rootView, id);
      if (prodDesc == null) {
        break missingId;
      }

      id = R.id.prodImage;
      ImageView prodImage = ViewBindings.findChildViewById(rootView, id);
      if (prodImage == null) {
        break missingId;
      }

      id = R.id.prodPrice;
      TextView prodPrice = ViewBindings.findChildViewById(rootView, id);
      if (prodPrice == null) {
        break missingId;
      }

      id = R.id.prodStock;
      TextView prodStock = ViewBindings.findChildViewById(rootView, id);
      if (prodStock == null) {
        break missingId;
      }

      id = R.id.prodTitle;
      TextView prodTitle = ViewBindings.findChildViewById(rootView, id);
      if (prodTitle == null) {
        break missingId;
      }

      id = R.id.prodWishlistToggle;
      TextView prodWishlistToggle = ViewBindings.findChildViewById(rootView, id);
      if (prodWishlistToggle == null) {
        break missingId;
      }

      // Reached only when all seven are found; the cast expects the root to be a LinearLayout.
      return new ItemProductCardBinding((LinearLayout) rootView, prodBrand, prodDesc, prodImage,
          prodPrice, prodStock, prodTitle, prodWishlistToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
