/*
 * Binds the admin point-of-sale checkout layout, covering customer search and suggestions, a
 * picker container, receipt items, subtotal and total texts, discount, voucher, loyalty points,
 * payment methods, cash fields and the checkout button. inflate builds the tree from
 * R.layout.activity_admin_pos_checkout and passes it to bind. bind resolves all twenty-one
 * children by ID and only then constructs the binding. Every field is final and non-null, and a
 * single missing view makes bind throw instead of returning a binding.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminPosCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container views such as cashBox, loyaltyBox and voucherBox are bound as plain LinearLayouts.
   * The binding holds only references and does not set their visibility or contents.
   */
  @NonNull
  public final LinearLayout cashBox;

  /**
   * EditText fields are bound without any input processing. Reading and parsing the entered
   * amounts, codes or points is left to the code that holds this binding.
   */
  @NonNull
  public final EditText cashReceivedEur;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final Button checkoutBtn;

  @NonNull
  public final TextView customerBadge;

  @NonNull
  public final EditText customerSearch;

  @NonNull
  public final LinearLayout customerSuggestions;

  @NonNull
  public final EditText discountEur;

  @NonNull
  public final LinearLayout loyaltyBox;

  @NonNull
  public final TextView loyaltyLabel;

  /**
   * The layout must declare this view as a FlexboxLayout or a subclass. findChildViewById returns
   * it through an unchecked generic cast, so a different type fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final FlexboxLayout paymentMethods;

  @NonNull
  public final LinearLayout pickerContainer;

  @NonNull
  public final ProgressBar posProgress;

  @NonNull
  public final TabLayout posTabs;

  @NonNull
  public final LinearLayout receiptItemsContainer;

  @NonNull
  public final EditText redeemPoints;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final LinearLayout voucherBox;

  @NonNull
  public final EditText voucherCode;

  /**
   * The private constructor only stores references. bind is its sole caller and has already
   * checked that none of them is null.
   */
  private ActivityAdminPosCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cashBox, @NonNull EditText cashReceivedEur,
      @NonNull TextView changeText, @NonNull Button checkoutBtn, @NonNull TextView customerBadge,
      @NonNull EditText customerSearch, @NonNull LinearLayout customerSuggestions,
      @NonNull EditText discountEur, @NonNull LinearLayout loyaltyBox,
      @NonNull TextView loyaltyLabel, @NonNull FlexboxLayout paymentMethods,
      @NonNull LinearLayout pickerContainer, @NonNull ProgressBar posProgress,
      @NonNull TabLayout posTabs, @NonNull LinearLayout receiptItemsContainer,
      @NonNull EditText redeemPoints, @NonNull TextView subtotalText, @NonNull Toolbar toolbar,
      @NonNull TextView totalText, @NonNull LinearLayout voucherBox,
      @NonNull EditText voucherCode) {
    this.rootView = rootView;
    this.cashBox = cashBox;
    this.cashReceivedEur = cashReceivedEur;
    this.changeText = changeText;
    this.checkoutBtn = checkoutBtn;
    this.customerBadge = customerBadge;
    this.customerSearch = customerSearch;
    this.customerSuggestions = customerSuggestions;
    this.discountEur = discountEur;
    this.loyaltyBox = loyaltyBox;
    this.loyaltyLabel = loyaltyLabel;
    this.paymentMethods = paymentMethods;
    this.pickerContainer = pickerContainer;
    this.posProgress = posProgress;
    this.posTabs = posTabs;
    this.receiptItemsContainer = receiptItemsContainer;
    this.redeemPoints = redeemPoints;
    this.subtotalText = subtotalText;
    this.toolbar = toolbar;
    this.totalText = totalText;
    this.voucherBox = voucherBox;
    this.voucherCode = voucherCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static ActivityAdminPosCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminPosCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching is done below only on request, and that
    // case requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_pos_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminPosCheckoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives the break and
    // identifies which lookup failed.
    int id;
    missingId: {
      // With twenty-one lookups in sequence, the exception reports only the first missing ID in
      // this order. Later missing views go unreported until that one is restored.
      id = R.id.cashBox;
      LinearLayout cashBox = ViewBindings.findChildViewById(rootView, id);
      if (cashBox == null) {
        break missingId;
      }

      id = R.id.cashReceivedEur;
      EditText cashReceivedEur = ViewBindings.findChildViewById(rootView, id);
      if (cashReceivedEur == null) {
        break missingId;
      }

      id = R.id.changeText;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.checkoutBtn;
      Button checkoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBtn == null) {
        break missingId;
      }

      id = R.id.customerBadge;
      TextView customerBadge = ViewBindings.findChildViewById(rootView, id);
      if (customerBadge == null) {
        break missingId;
      }

      id = R.id.customerSearch;
      EditText customerSearch = ViewBindings.findChildViewById(rootView, id);
      if (customerSearch == null) {
        break missingId;
      }

      id = R.id.customerSuggestions;
      LinearLayout customerSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (customerSuggestions == null) {
        break missingId;
      }

      id = R.id.discountEur;
      EditText discountEur = ViewBindings.findChildViewById(rootView, id);
      if (discountEur == null) {
        break missingId;
      }

      id = R.id.loyaltyBox;
      LinearLayout loyaltyBox = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBox == null) {
        break missingId;
      }

      id = R.id.loyaltyLabel;
      TextView loyaltyLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyLabel == null) {
        break missingId;
      }

      id = R.id.paymentMethods;
      FlexboxLayout paymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethods == null) {
        break missingId;
      }

      id = R.id.pickerContainer;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      id = R.id.posProgress;
      ProgressBar posProgress = ViewBindings.findChildViewById(rootView, id);
      if (posProgress == null) {
        break missingId;
      }

      id = R.id.posTabs;
      TabLayout posTabs = ViewBindings.findChildViewById(rootView, id);
      if (posTabs == null) {
        break missingId;
      }

      id = R.id.receiptItemsContainer;
      LinearLayout receiptItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptItemsContainer == null) {
        break missingId;
      }

      id = R.id.redeemPoints;
      EditText redeemPoints = ViewBindings.findChildViewById(rootView, id);
      if (redeemPoints == null) {
        break missingId;
      }

      id = R.id.subtotalText;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      // toolbar is looked up between subtotalText and totalText because lookups follow the
      // alphabetical order of field names.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.voucherBox;
      LinearLayout voucherBox = ViewBindings.findChildViewById(rootView, id);
      if (voucherBox == null) {
        break missingId;
      }

      id = R.id.voucherCode;
      EditText voucherCode = ViewBindings.findChildViewById(rootView, id);
      if (voucherCode == null) {
        break missingId;
      }

      // Arguments must stay in the same order as the constructor's parameters. Many share the type
      // TextView, EditText or LinearLayout, so a swap would compile and bind the wrong view
      // without any error.
      return new ActivityAdminPosCheckoutBinding((LinearLayout) rootView, cashBox, cashReceivedEur,
          changeText, checkoutBtn, customerBadge, customerSearch, customerSuggestions, discountEur,
          loyaltyBox, loyaltyLabel, paymentMethods, pickerContainer, posProgress, posTabs,
          receiptItemsContainer, redeemPoints, subtotalText, toolbar, totalText, voucherBox,
          voucherCode);
    }
    // Throwing NullPointerException with the resource name makes a layout and binding mismatch
    // fail at once in bind, naming the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
