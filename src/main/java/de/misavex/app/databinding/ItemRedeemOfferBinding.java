/*
 * Binds item_redeem_offer. inflate builds the tree, and bind looks up a MaterialButton and two
 * TextViews before the private constructor stores them with the LinearLayout root. Callers read
 * the children from the public fields; a missing ID makes bind throw rather than return.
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

public final class ItemRedeemOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only button in this layout; because it is typed as a MaterialButton, a plain Button under
   * this ID fails the cast in bind.
   */
  @NonNull
  public final MaterialButton itemRedeemBtn;

  @NonNull
  public final TextView itemRedeemCost;

  @NonNull
  public final TextView itemRedeemLabel;

  private ItemRedeemOfferBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton itemRedeemBtn, @NonNull TextView itemRedeemCost,
      @NonNull TextView itemRedeemLabel) {
    this.rootView = rootView;
    this.itemRedeemBtn = itemRedeemBtn;
    this.itemRedeemCost = itemRedeemCost;
    this.itemRedeemLabel = itemRedeemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRedeemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root then has no container until one is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRedeemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root while parent supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_redeem_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRedeemOfferBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Tried in the order Btn, Cost, Label; when a break occurs, id holds the one just tried.
    missingId: {
      id = R.id.itemRedeemBtn;
      MaterialButton itemRedeemBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemRedeemBtn == null) {
        break missingId;
      }

      id = R.id.itemRedeemCost;
      TextView itemRedeemCost = ViewBindings.findChildViewById(rootView, id);
      if (itemRedeemCost == null) {
        break missingId;
      }

      id = R.id.itemRedeemLabel;
      TextView itemRedeemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemRedeemLabel == null) {
        break missingId;
      }

      return new ItemRedeemOfferBinding((LinearLayout) rootView, itemRedeemBtn, itemRedeemCost,
          itemRedeemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
