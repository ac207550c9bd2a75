/*
 * Binds the activity_cart layout to typed fields, so callers reach its twenty required child views
 * without their own lookups. Either inflate overload builds the layout and hands the new root to
 * bind. bind looks up every view by id under that root and then either returns a binding whose
 * fields are all non-null or throws for the first view it cannot find. All fields are final, and
 * getRoot hands back the root so it can be shown or attached.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

/**
 * Implementing ViewBinding lets generic code accept this or any other binding and reach the root
 * through getRoot alone.
 */
public final class ActivityCartBinding implements ViewBinding {
  /**
   * This is the very view passed to bind, kept as a LinearLayout and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cartCheckoutBtn;

  @NonNull
  public final MaterialButton cartCouponApply;

  @NonNull
  public final TextView cartCouponHint;

  @NonNull
  public final TextInputEditText cartCouponInput;

  @NonNull
  public final LinearLayout cartCrossSellBlock;

  @NonNull
  public final RecyclerView cartCrossSellList;

  @NonNull
  public final TextView cartDiscount;

  @NonNull
  public final LinearLayout cartDiscountRow;

  @NonNull
  public final LinearLayout cartEmpty;

  @NonNull
  public final LinearLayout cartFooter;

  @NonNull
  public final ProgressBar cartProgress;

  @NonNull
  public final RecyclerView cartRecycler;

  @NonNull
  public final RadioButton cartShipDhlExpress;

  @NonNull
  public final RadioButton cartShipDhlStandard;

  @NonNull
  public final RadioButton cartShipPickup;

  @NonNull
  public final TextView cartShipping;

  @NonNull
  public final RadioGroup cartShippingGroup;

  @NonNull
  public final TextView cartSubtotal;

  @NonNull
  public final TextView cartTotal;

  /**
   * R.id.toolbar is also used by the chat layouts, but each lookup is scoped to the views under
   * this root, so this field gets the cart layout's own toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityCartBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cartCheckoutBtn, @NonNull MaterialButton cartCouponApply,
      @NonNull TextView cartCouponHint, @NonNull TextInputEditText cartCouponInput,
      @NonNull LinearLayout cartCrossSellBlock, @NonNull RecyclerView cartCrossSellList,
      @NonNull TextView cartDiscount, @NonNull LinearLayout cartDiscountRow,
      @NonNull LinearLayout cartEmpty, @NonNull LinearLayout cartFooter,
      @NonNull ProgressBar cartProgress, @NonNull RecyclerView cartRecycler,
      @NonNull RadioButton cartShipDhlExpress, @NonNull RadioButton cartShipDhlStandard,
      @NonNull RadioButton cartShipPickup, @NonNull TextView cartShipping,
      @NonNull RadioGroup cartShippingGroup, @NonNull TextView cartSubtotal,
      @NonNull TextView cartTotal, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cartCheckoutBtn = cartCheckoutBtn;
    this.cartCouponApply = cartCouponApply;
    this.cartCouponHint = cartCouponHint;
    this.cartCouponInput = cartCouponInput;
    this.cartCrossSellBlock = cartCrossSellBlock;
    this.cartCrossSellList = cartCrossSellList;
    this.cartDiscount = cartDiscount;
    this.cartDiscountRow = cartDiscountRow;
    this.cartEmpty = cartEmpty;
    this.cartFooter = cartFooter;
    this.cartProgress = cartProgress;
    this.cartRecycler = cartRecycler;
    this.cartShipDhlExpress = cartShipDhlExpress;
    this.cartShipDhlStandard = cartShipDhlStandard;
    this.cartShipPickup = cartShipPickup;
    this.cartShipping = cartShipping;
    this.cartShippingGroup = cartShippingGroup;
    this.cartSubtotal = cartSubtotal;
    this.cartTotal = cartTotal;
    this.toolbar = toolbar;
  }

  /**
   * The return type is narrowed to LinearLayout as a covariant override, so callers get layout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is built without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than parent, and
    // that root is what bind must receive. A non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      // The root is attached by hand after inflating. Calling with attachToParent true and a null
      // parent throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id in the order checked below, e.g.
   * "de.misavex.app:id/cartTotal". rootView must itself be a LinearLayout, or the cast at the end
   * throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Views are checked in field-name order with toolbar last. Once one is absent, the views after
    // it are never looked up.
    missingId: {
      id = R.id.cartCheckoutBtn;
      // findChildViewById searches the views under rootView and yields null when none has this id.
      // A view that has the id but a different class fails with ClassCastException on this
      // assignment.
      MaterialButton cartCheckoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (cartCheckoutBtn == null) {
        break missingId;
      }

      id = R.id.cartCouponApply;
      MaterialButton cartCouponApply = ViewBindings.findChildViewById(rootView, id);
      if (cartCouponApply == null) {
        break missingId;
      }

      id = R.id.cartCouponHint;
      TextView cartCouponHint = ViewBindings.findChildViewById(rootView, id);
      if (cartCouponHint == null) {
        break missingId;
      }

      id = R.id.cartCouponInput;
      TextInputEditText cartCouponInput = ViewBindings.findChildViewById(rootView, id);
      if (cartCouponInput == null) {
        break missingId;
      }

      id = R.id.cartCrossSellBlock;
      LinearLayout cartCrossSellBlock = ViewBindings.findChildViewById(rootView, id);
      if (cartCrossSellBlock == null) {
        break missingId;
      }

      id = R.id.cartCrossSellList;
      RecyclerView cartCrossSellList = ViewBindings.findChildViewById(rootView, id);
      if (cartCrossSellList == null) {
        break missingId;
      }

      id = R.id.cartDiscount;
      TextView cartDiscount = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscount == null) {
        break missingId;
      }

      id = R.id.cartDiscountRow;
      LinearLayout cartDiscountRow = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscountRow == null) {
        break missingId;
      }

      id = R.id.cartEmpty;
      LinearLayout cartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cartEmpty == null) {
        break missingId;
      }

      id = R.id.cartFooter;
      LinearLayout cartFooter = ViewBindings.findChildViewById(rootView, id);
      if (cartFooter == null) {
        break missingId;
      }

      id = R.id.cartProgress;
      ProgressBar cartProgress = ViewBindings.findChildViewById(rootView, id);
      if (cartProgress == null) {
        break missingId;
      }

      id = R.id.cartRecycler;
      RecyclerView cartRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cartRecycler == null) {
        break missingId;
      }

      id = R.id.cartShipDhlExpress;
      RadioButton cartShipDhlExpress = ViewBindings.findChildViewById(rootView, id);
      if (cartShipDhlExpress == null) {
        break missingId;
      }

      id = R.id.cartShipDhlStandard;
      RadioButton cartShipDhlStandard = ViewBindings.findChildViewById(rootView, id);
      if (cartShipDhlStandard == null) {
        break missingId;
      }

      id = R.id.cartShipPickup;
      RadioButton cartShipPickup = ViewBindings.findChildViewById(rootView, id);
      if (cartShipPickup == null) {
        break missingId;
      }

      id = R.id.cartShipping;
      TextView cartShipping = ViewBindings.findChildViewById(rootView, id);
      if (cartShipping == null) {
        break missingId;
      }

      id = R.id.cartShippingGroup;
      RadioGroup cartShippingGroup = ViewBindings.findChildViewById(rootView, id);
      if (cartShippingGroup == null) {
        break missingId;
      }

      id = R.id.cartSubtotal;
      TextView cartSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (cartSubtotal == null) {
        break missingId;
      }

      id = R.id.cartTotal;
      TextView cartTotal = ViewBindings.findChildViewById(rootView, id);
      if (cartTotal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Adding a view means adding a lookup
      // above, a field, a parameter and an argument in the same position here.
      return new ActivityCartBinding((LinearLayout) rootView, cartCheckoutBtn, cartCouponApply,
          cartCouponHint, cartCouponInput, cartCrossSellBlock, cartCrossSellList, cartDiscount,
          cartDiscountRow, cartEmpty, cartFooter, cartProgress, cartRecycler, cartShipDhlExpress,
          cartShipDhlStandard, cartShipPickup, cartShipping, cartShippingGroup, cartSubtotal,
          cartTotal, toolbar);
    }
    // id still holds the value set just before the failed lookup, because each break follows its
    // own assignment. For example, if cartShipPickup is absent, the fourteen lookups before it
    // succeeded and id equals R.id.cartShipPickup.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor inflate declares a throws clause, and
    // callers see it at the point of inflation.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
