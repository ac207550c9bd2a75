/*
 * Gives typed access to the account wallet layout. inflate builds the tree from
 * R.layout.activity_account_wallet and passes the root to bind; bind can also be called on a tree
 * inflated elsewhere. bind finds fourteen required children, among them three MaterialButtons, two
 * LinearLayout lists and a ProgressBar, then builds the instance through the private constructor.
 * Callers then read the children from final fields and the root from getRoot, with no further
 * lookups.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAccountWalletBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind casts the passed view to LinearLayout before storing it
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * MaterialButton comes from the Material Components library, so the layout must declare that
   * class, or a subclass, for this ID.
   */
  @NonNull
  public final MaterialButton walletBtnInvoices;

  @NonNull
  public final MaterialButton walletBtnLoyalty;

  @NonNull
  public final MaterialButton walletBtnVouchers;

  @NonNull
  public final TextView walletHeroLabel;

  @NonNull
  public final TextView walletHeroValue;

  /**
   * Typed as LinearLayout rather than a list widget; the layout must use LinearLayout or a
   * subclass for this ID.
   */
  @NonNull
  public final LinearLayout walletInvoiceList;

  @NonNull
  public final TextView walletInvoiceSum;

  @NonNull
  public final TextView walletLoyaltyEur;

  @NonNull
  public final TextView walletLoyaltyPoints;

  @NonNull
  public final TextView walletLoyaltyTier;

  @NonNull
  public final ProgressBar walletProgress;

  @NonNull
  public final LinearLayout walletVoucherList;

  @NonNull
  public final TextView walletVoucherSum;

  /**
   * Only bind calls this, after all fourteen lookups returned non-null views.
   */
  private ActivityAccountWalletBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull MaterialButton walletBtnInvoices, @NonNull MaterialButton walletBtnLoyalty,
      @NonNull MaterialButton walletBtnVouchers, @NonNull TextView walletHeroLabel,
      @NonNull TextView walletHeroValue, @NonNull LinearLayout walletInvoiceList,
      @NonNull TextView walletInvoiceSum, @NonNull TextView walletLoyaltyEur,
      @NonNull TextView walletLoyaltyPoints, @NonNull TextView walletLoyaltyTier,
      @NonNull ProgressBar walletProgress, @NonNull LinearLayout walletVoucherList,
      @NonNull TextView walletVoucherSum) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.walletBtnInvoices = walletBtnInvoices;
    this.walletBtnLoyalty = walletBtnLoyalty;
    this.walletBtnVouchers = walletBtnVouchers;
    this.walletHeroLabel = walletHeroLabel;
    this.walletHeroValue = walletHeroValue;
    this.walletInvoiceList = walletInvoiceList;
    this.walletInvoiceSum = walletInvoiceSum;
    this.walletLoyaltyEur = walletLoyaltyEur;
    this.walletLoyaltyPoints = walletLoyaltyPoints;
    this.walletLoyaltyTier = walletLoyaltyTier;
    this.walletProgress = walletProgress;
    this.walletVoucherList = walletVoucherList;
    this.walletVoucherSum = walletVoucherSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps only the layout params it
    // declares itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root itself. The parent argument, when
    // present, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_account_wallet, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountWalletBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: a break leaves it with id set to the failed lookup's ID. Falling through to
    // the end is impossible because the block ends in a return.
    missingId: {
      // The toolbar is looked up first here, so a layout missing both it and walletVoucherSum
      // reports the toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.walletBtnInvoices;
      MaterialButton walletBtnInvoices = ViewBindings.findChildViewById(rootView, id);
      if (walletBtnInvoices == null) {
        break missingId;
      }

      id = R.id.walletBtnLoyalty;
      MaterialButton walletBtnLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (walletBtnLoyalty == null) {
        break missingId;
      }

      id = R.id.walletBtnVouchers;
      MaterialButton walletBtnVouchers = ViewBindings.findChildViewById(rootView, id);
      if (walletBtnVouchers == null) {
        break missingId;
      }

      id = R.id.walletHeroLabel;
      TextView walletHeroLabel = ViewBindings.findChildViewById(rootView, id);
      if (walletHeroLabel == null) {
        break missingId;
      }

      id = R.id.walletHeroValue;
      TextView walletHeroValue = ViewBindings.findChildViewById(rootView, id);
      if (walletHeroValue == null) {
        break missingId;
      }

      id = R.id.walletInvoiceList;
      LinearLayout walletInvoiceList = ViewBindings.findChildViewById(rootView, id);
      if (walletInvoiceList == null) {
        break missingId;
      }

      id = R.id.walletInvoiceSum;
      TextView walletInvoiceSum = ViewBindings.findChildViewById(rootView, id);
      if (walletInvoiceSum == null) {
        break missingId;
      }

      id = R.id.walletLoyaltyEur;
      TextView walletLoyaltyEur = ViewBindings.findChildViewById(rootView, id);
      if (walletLoyaltyEur == null) {
        break missingId;
      }

      id = R.id.walletLoyaltyPoints;
      TextView walletLoyaltyPoints = ViewBindings.findChildViewById(rootView, id);
      if (walletLoyaltyPoints == null) {
        break missingId;
      }

      id = R.id.walletLoyaltyTier;
      TextView walletLoyaltyTier = ViewBindings.findChildViewById(rootView, id);
      if (walletLoyaltyTier == null) {
        break missingId;
      }

      id = R.id.walletProgress;
      ProgressBar walletProgress = ViewBindings.findChildViewById(rootView, id);
      if (walletProgress == null) {
        break missingId;
      }

      id = R.id.walletVoucherList;
      LinearLayout walletVoucherList = ViewBindings.findChildViewById(rootView, id);
      if (walletVoucherList == null) {
        break missingId;
      }

      id = R.id.walletVoucherSum;
      TextView walletVoucherSum = ViewBindings.findChildViewById(rootView, id);
      if (walletVoucherSum == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new ActivityAccountWalletBinding((LinearLayout) rootView, toolbar, walletBtnInvoices,
          walletBtnLoyalty, walletBtnVouchers, walletHeroLabel, walletHeroValue, walletInvoiceList,
          walletInvoiceSum, walletLoyaltyEur, walletLoyaltyPoints, walletLoyaltyTier,
          walletProgress, walletVoucherList, walletVoucherSum);
    }
    // Only a failed lookup gets here. The ID's resource name makes the message readable, and
    // getResourceName itself throws if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
