/*
 * Wraps the item_shipping_method layout so callers reach its five text views through typed fields
 * instead of repeated lookups. Both inflate overloads inflate the layout and end in bind, and bind
 * can also be called on a root that was inflated elsewhere. bind looks up each child by ID in a
 * fixed order and builds the holder only when all five are found. The first missing view stops the
 * search and is reported by its resource name. The fields are final, so a holder stays tied to the
 * views it was built from.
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

public final class ItemShippingMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shipEta;

  @NonNull
  public final TextView shipHint;

  @NonNull
  public final TextView shipIcon;

  @NonNull
  public final TextView shipLabel;

  @NonNull
  public final TextView shipPrice;

  private ItemShippingMethodBinding(@NonNull LinearLayout rootView, @NonNull TextView shipEta,
      @NonNull TextView shipHint, @NonNull TextView shipIcon, @NonNull TextView shipLabel,
      @NonNull TextView shipPrice) {
    this.rootView = rootView;
    this.shipEta = shipEta;
    this.shipHint = shipHint;
    this.shipIcon = shipIcon;
    this.shipLabel = shipLabel;
    this.shipPrice = shipPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes of the XML root produce no layout params;
    // the result stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is left to the
    // flag below rather than to the inflater, because with the inflater attaching, the view
    // returned would be the parent and not the inflated item.
    View root = inflater.inflate(R.layout.item_shipping_method, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException, because
      // parent is used here without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingMethodBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.shipEta;
      TextView shipEta = ViewBindings.findChildViewById(rootView, id);
      if (shipEta == null) {
        break missingId;
      }

      id = R.id.shipHint;
      TextView shipHint = ViewBindings.findChildViewById(rootView, id);
      if (shipHint == null) {
        break missingId;
      }

      id = R.id.shipIcon;
      TextView shipIcon = ViewBindings.findChildViewById(rootView, id);
      if (shipIcon == null) {
        break missingId;
      }

      id = R.id.shipLabel;
      TextView shipLabel = ViewBindings.findChildViewById(rootView, id);
      if (shipLabel == null) {
        break missingId;
      }

      id = R.id.shipPrice;
      TextView shipPrice = ViewBindings.findChildViewById(rootView, id);
      if (shipPrice == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; a root of any other type
      // fails here with ClassCastException, after every lookup has already succeeded.
      return new ItemShippingMethodBinding((LinearLayout) rootView, shipEta, shipHint, shipIcon,
          shipLabel, shipPrice);
    }
    // Gives a name such as "de.misavex.app:id/shipEta" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
