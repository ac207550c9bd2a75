/*
 * Binds item_related_product. inflate builds the view tree, and bind resolves five required
 * children (four TextViews and one ImageView) before the private constructor stores them with the
 * LinearLayout root. If one is absent, bind throws a NullPointerException naming its resource, so
 * every field of a returned binding is set.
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

public final class ItemRelatedProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView relBrand;

  @NonNull
  public final ImageView relImage;

  @NonNull
  public final TextView relPrice;

  @NonNull
  public final TextView relReason;

  @NonNull
  public final TextView relTitle;

  /**
   * Private so instances come only from bind, after each lookup has succeeded.
   */
  private ItemRelatedProductBinding(@NonNull LinearLayout rootView, @NonNull TextView relBrand,
      @NonNull ImageView relImage, @NonNull TextView relPrice, @NonNull TextView relReason,
      @NonNull TextView relTitle) {
    this.rootView = rootView;
    this.relBrand = relBrand;
    this.relImage = relImage;
    this.relPrice = relPrice;
    this.relReason = relReason;
    this.relTitle = relTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelatedProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelatedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; passing false makes inflate return the layout's
    // root.
    View root = inflater.inflate(R.layout.item_related_product, parent, false);
    // When true, parent must be non-null because the root is added to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelatedProductBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Order: relBrand, relImage, relPrice, relReason, relTitle; each step sets id first, so the
    // exception names the earliest missing view.
    missingId: {
      id = R.id.relBrand;
      TextView relBrand = ViewBindings.findChildViewById(rootView, id);
      if (relBrand == null) {
        break missingId;
      }

      id = R.id.relImage;
      ImageView relImage = ViewBindings.findChildViewById(rootView, id);
      if (relImage == null) {
        break missingId;
      }

      id = R.id.relPrice;
      TextView relPrice = ViewBindings.findChildViewById(rootView, id);
      if (relPrice == null) {
        break missingId;
      }

      id = R.id.relReason;
      TextView relReason = ViewBindings.findChildViewById(rootView, id);
      if (relReason == null) {
        break missingId;
      }

      id = R.id.relTitle;
      TextView relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      return new ItemRelatedProductBinding((LinearLayout) rootView, relBrand, relImage, relPrice,
          relReason, relTitle);
    }
    // For a missing relReason, the message reads "Missing required view with ID: " followed by a
    // name such as package:id/relReason.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
