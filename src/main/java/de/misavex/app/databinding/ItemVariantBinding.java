/*
 * Gives typed access to the item_variant layout: a LinearLayout root with title, description,
 * duration and price text views. Callers either inflate the layout through one of the overloads or
 * bind a view that already exists, and both paths end in bind. bind checks the four children in
 * alphabetical ID order (description, duration, price, title). It returns a holder only if all
 * four are present.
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

public final class ItemVariantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView variantDescription;

  @NonNull
  public final TextView variantDuration;

  @NonNull
  public final TextView variantPrice;

  @NonNull
  public final TextView variantTitle;

  private ItemVariantBinding(@NonNull LinearLayout rootView,
      @NonNull TextView variantDescription, @NonNull TextView variantDuration,
      @NonNull TextView variantPrice, @NonNull TextView variantTitle) {
    this.rootView = rootView;
    this.variantDescription = variantDescription;
    this.variantDuration = variantDuration;
    this.variantPrice = variantPrice;
    this.variantTitle = variantTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVariantBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). With no parent, the layout_ attributes of the
    // XML root have no container to create params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the item's own LinearLayout; attaching happens
    // afterwards, and only when it is requested.
    View root = inflater.inflate(R.layout.item_variant, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVariantBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the constructor and lands on the error path. For
    // example, with only variantPrice missing, the first two lookups pass and the break leaves id
    // equal to R.id.variantPrice.
    missingId: {
      id = R.id.variantDescription;
      TextView variantDescription = ViewBindings.findChildViewById(rootView, id);
      if (variantDescription == null) {
        break missingId;
      }

      id = R.id.variantDuration;
      TextView variantDuration = ViewBindings.findChildViewById(rootView, id);
      if (variantDuration == null) {
        break missingId;
      }

      id = R.id.variantPrice;
      TextView variantPrice = ViewBindings.findChildViewById(rootView, id);
      if (variantPrice == null) {
        break missingId;
      }

      id = R.id.variantTitle;
      TextView variantTitle = ViewBindings.findChildViewById(rootView, id);
      if (variantTitle == null) {
        break missingId;
      }

      // This cast relies on the layout root being a LinearLayout.
      return new ItemVariantBinding((LinearLayout) rootView, variantDescription, variantDuration,
          variantPrice, variantTitle);
    }
    // The failure is thrown as NullPointerException carrying the resource name, e.g.
    // "de.misavex.app:id/variantTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
