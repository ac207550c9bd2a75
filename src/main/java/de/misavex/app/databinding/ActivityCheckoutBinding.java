/*
 * Keeps typed references to the views of the checkout layout so callers do not repeat id lookups.
 * Every instance comes from bind. bind is called either directly on an existing view tree or
 * through the inflate methods, which build the tree from R.layout.activity_checkout first. bind
 * looks up twenty-one child views by id in a fixed order and constructs the instance only after
 * every lookup has returned a view, so each public field is non-null from then on. If any id is
 * absent, the first absent one in that order is named in a NullPointerException and no instance is
 * produced.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * The outer LinearLayout is kept private and exposed only through getRoot, which is the single
   * method the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPlaceOrder;

  @NonNull
  public final CheckBox checkoutAgbAccept;

  @NonNull
  public final TextView checkoutError;

  @NonNull
  public final TextView checkoutLinkAgb;

  @NonNull
  public final TextView checkoutLinkRevocation;

  @NonNull
  public final ProgressBar checkoutProgress;

  @NonNull
  public final CheckBox checkoutRevocationAccept;

  @NonNull
  public final TextView checkoutTotal;

  @NonNull
  public final TextView coDiscount;

  @NonNull
  public final LinearLayout coDiscountRow;

  @NonNull
  public final TextView coShipping;

  @NonNull
  public final TextView coShippingEta;

  @NonNull
  public final TextView coSubtotal;

  @NonNull
  public final TextView coTax;

  @NonNull
  public final TextInputEditText customerNote;

  @NonNull
  public final RadioButton payCash;

  @NonNull
  public final RadioButton payInvoice;

  /**
   * The three RadioButtons are bound as their own fields next to paymentGroup, and bind fails if
   * any one of them is missing, not just the group.
   */
  @NonNull
  public final RadioButton payStripe;

  @NonNull
  public final RadioGroup paymentGroup;

  @NonNull
  public final TextInputEditText shippingAddress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCheckoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPlaceOrder,
      @NonNull CheckBox checkoutAgbAccept, @NonNull TextView checkoutError,
      @NonNull TextView checkoutLinkAgb, @NonNull TextView checkoutLinkRevocation,
      @NonNull ProgressBar checkoutProgress, @NonNull CheckBox checkoutRevocationAccept,
      @NonNull TextView checkoutTotal, @NonNull TextView coDiscount,
      @NonNull LinearLayout coDiscountRow, @NonNull TextView coShipping,
      @NonNull TextView coShippingEta, @NonNull TextView coSubtotal, @NonNull TextView coTax,
      @NonNull TextInputEditText customerNote, @NonNull RadioButton payCash,
      @NonNull RadioButton payInvoice, @NonNull RadioButton payStripe,
      @NonNull RadioGroup paymentGroup, @NonNull TextInputEditText shippingAddress,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPlaceOrder = btnPlaceOrder;
    this.checkoutAgbAccept = checkoutAgbAccept;
    this.checkoutError = checkoutError;
    this.checkoutLinkAgb = checkoutLinkAgb;
    this.checkoutLinkRevocation = checkoutLinkRevocation;
    this.checkoutProgress = checkoutProgress;
    this.checkoutRevocationAccept = checkoutRevocationAccept;
    this.checkoutTotal = checkoutTotal;
    this.coDiscount = coDiscount;
    this.coDiscountRow = coDiscountRow;
    this.coShipping = coShipping;
    this.coShippingEta = coShippingEta;
    this.coSubtotal = coSubtotal;
    this.coTax = coTax;
    this.customerNote = customerNote;
    this.payCash = payCash;
    this.payInvoice = payInvoice;
    this.payStripe = payStripe;
    this.paymentGroup = paymentGroup;
    this.shippingAddress = shippingAddress;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same LinearLayout that bind received, already narrowed from View, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the returned root is unattached and the caller decides where to put it.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here because LayoutInflater returns the parent instead of the
    // inflated root when attaching. With false, root is the layout itself and parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // The root is attached by hand instead, so parent must be non-null whenever attachToParent is
    // true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes the shared id variable before its lookup. When a lookup returns null, the
   * break leaves id holding exactly the failing id and skips the return, so control falls to the
   * error path after the block.
   */
  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order. If both btnPlaceOrder and toolbar were absent, only
      // btnPlaceOrder would appear in the exception message.
      id = R.id.btnPlaceOrder;
      MaterialButton btnPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceOrder == null) {
        break missingId;
      }

      id = R.id.checkoutAgbAccept;
      CheckBox checkoutAgbAccept = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAgbAccept == null) {
        break missingId;
      }

      id = R.id.checkoutError;
      TextView checkoutError = ViewBindings.findChildViewById(rootView, id);
      if (checkoutError == null) {
        break missingId;
      }

      id = R.id.checkoutLinkAgb;
      TextView checkoutLinkAgb = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLinkAgb == null) {
        break missingId;
      }

      id = R.id.checkoutLinkRevocation;
      TextView checkoutLinkRevocation = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLinkRevocation == null) {
        break missingId;
      }

      id = R.id.checkoutProgress;
      ProgressBar checkoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (checkoutProgress == null) {
        break missingId;
      }

      id = R.id.checkoutRevocationAccept;
      CheckBox checkoutRevocationAccept = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRevocationAccept == null) {
        break missingId;
      }

      id = R.id.checkoutTotal;
      TextView checkoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTotal == null) {
        break missingId;
      }

      id = R.id.coDiscount;
      TextView coDiscount = ViewBindings.findChildViewById(rootView, id);
      if (coDiscount == null) {
        break missingId;
      }

      id = R.id.coDiscountRow;
      LinearLayout coDiscountRow = ViewBindings.findChildViewById(rootView, id);
      if (coDiscountRow == null) {
        break missingId;
      }

      id = R.id.coShipping;
      TextView coShipping = ViewBindings.findChildViewById(rootView, id);
      if (coShipping == null) {
        break missingId;
      }

      id = R.id.coShippingEta;
      TextView coShippingEta = ViewBindings.findChildViewById(rootView, id);
      if (coShippingEta == null) {
        break missingId;
      }

      id = R.id.coSubtotal;
      TextView coSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (coSubtotal == null) {
        break missingId;
      }

      id = R.id.coTax;
      TextView coTax = ViewBindings.findChildViewById(rootView, id);
      if (coTax == null) {
        break missingId;
      }

      id = R.id.customerNote;
      TextInputEditText customerNote = ViewBindings.findChildViewById(rootView, id);
      if (customerNote == null) {
        break missingId;
      }

      id = R.id.payCash;
      RadioButton payCash = ViewBindings.findChildViewById(rootView, id);
      if (payCash == null) {
        break missingId;
      }

      id = R.id.payInvoice;
      RadioButton payInvoice = ViewBindings.findChildViewById(rootView, id);
      if (payInvoice == null) {
        break missingId;
      }

      id = R.id.payStripe;
      RadioButton payStripe = ViewBindings.findChildViewById(rootView, id);
      if (payStripe == null) {
        break missingId;
      }

      id = R.id.paymentGroup;
      RadioGroup paymentGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentGroup == null) {
        break missingId;
      }

      id = R.id.shippingAddress;
      TextInputEditText shippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even when every id was found.
      return new ActivityCheckoutBinding((LinearLayout) rootView, btnPlaceOrder, checkoutAgbAccept,
          checkoutError, checkoutLinkAgb, checkoutLinkRevocation, checkoutProgress,
          checkoutRevocationAccept, checkoutTotal, coDiscount, coDiscountRow, coShipping,
          coShippingEta, coSubtotal, coTax, customerNote, payCash, payInvoice, payStripe,
          paymentGroup, shippingAddress, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the missing view rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
