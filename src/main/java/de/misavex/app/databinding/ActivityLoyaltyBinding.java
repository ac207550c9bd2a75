/*
 * Binds the loyalty screen, whose LinearLayout root holds twenty required views: a toolbar, a
 * swipe-to-refresh container, points and tier texts, two progress bars, a redeem button and five
 * LinearLayout containers. The inflate overloads build the tree from the layout and hand it to
 * bind, which resolves each id in declaration order and constructs the binding only when every one
 * is found. The binding only stores references; it sets no text, listeners or children on any of
 * these views.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityLoyaltyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLoyaltyRedeem;

  /**
   * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass; any other class fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout loyaltyBenefitsBlock;

  @NonNull
  public final TextView loyaltyBenefitsText;

  /**
   * Held next to loyaltyHistoryEmpty, and both are required, so the empty-state text must exist in
   * the tree whether or not the history container has children.
   */
  @NonNull
  public final LinearLayout loyaltyHistory;

  @NonNull
  public final TextView loyaltyHistoryEmpty;

  @NonNull
  public final TextView loyaltyNext;

  @NonNull
  public final TextView loyaltyPoints;

  @NonNull
  public final ProgressBar loyaltyProgress;

  @NonNull
  public final TextView loyaltyTier;

  @NonNull
  public final LinearLayout loyaltyTierBlock;

  @NonNull
  public final TextView loyaltyTierCurrent;

  @NonNull
  public final TextView loyaltyTierNextLabel;

  /**
   * A second ProgressBar with its own id, looked up independently of loyaltyProgress; the two are
   * never the same view.
   */
  @NonNull
  public final ProgressBar loyaltyTierProgress;

  @NonNull
  public final TextView loyaltyTierProgressLabel;

  /**
   * Looked up as a descendant of the root like every other field, so the lookup does not depend on
   * which of the other views sit inside it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout tierBenefitsContainer;

  @NonNull
  public final TextView tierBenefitsTitle;

  @NonNull
  public final LinearLayout tierCompareContainer;

  @NonNull
  public final TextView tierCompareTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; the only caller is bind, after every lookup has returned a non-null view, which is
   * what makes the NonNull annotations hold.
   */
  private ActivityLoyaltyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLoyaltyRedeem, @NonNull LinearLayout loyaltyBenefitsBlock,
      @NonNull TextView loyaltyBenefitsText, @NonNull LinearLayout loyaltyHistory,
      @NonNull TextView loyaltyHistoryEmpty, @NonNull TextView loyaltyNext,
      @NonNull TextView loyaltyPoints, @NonNull ProgressBar loyaltyProgress,
      @NonNull TextView loyaltyTier, @NonNull LinearLayout loyaltyTierBlock,
      @NonNull TextView loyaltyTierCurrent, @NonNull TextView loyaltyTierNextLabel,
      @NonNull ProgressBar loyaltyTierProgress, @NonNull TextView loyaltyTierProgressLabel,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout tierBenefitsContainer,
      @NonNull TextView tierBenefitsTitle, @NonNull LinearLayout tierCompareContainer,
      @NonNull TextView tierCompareTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnLoyaltyRedeem = btnLoyaltyRedeem;
    this.loyaltyBenefitsBlock = loyaltyBenefitsBlock;
    this.loyaltyBenefitsText = loyaltyBenefitsText;
    this.loyaltyHistory = loyaltyHistory;
    this.loyaltyHistoryEmpty = loyaltyHistoryEmpty;
    this.loyaltyNext = loyaltyNext;
    this.loyaltyPoints = loyaltyPoints;
    this.loyaltyProgress = loyaltyProgress;
    this.loyaltyTier = loyaltyTier;
    this.loyaltyTierBlock = loyaltyTierBlock;
    this.loyaltyTierCurrent = loyaltyTierCurrent;
    this.loyaltyTierNextLabel = loyaltyTierNextLabel;
    this.loyaltyTierProgress = loyaltyTierProgress;
    this.loyaltyTierProgressLabel = loyaltyTierProgressLabel;
    this.swipeRefresh = swipeRefresh;
    this.tierBenefitsContainer = tierBenefitsContainer;
    this.tierBenefitsTitle = tierBenefitsTitle;
    this.tierCompareContainer = tierCompareContainer;
    this.tierCompareTitle = tierCompareTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; parent only
    // supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Twenty lookups in field order. Example: if only toolbar is absent, the first nineteen
    // succeed, the twentieth breaks with id set to the toolbar's id, and the nineteen views
    // already found are discarded.
    missingId: {
      id = R.id.btnLoyaltyRedeem;
      MaterialButton btnLoyaltyRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnLoyaltyRedeem == null) {
        break missingId;
      }

      id = R.id.loyaltyBenefitsBlock;
      LinearLayout loyaltyBenefitsBlock = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBenefitsBlock == null) {
        break missingId;
      }

      id = R.id.loyaltyBenefitsText;
      TextView loyaltyBenefitsText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBenefitsText == null) {
        break missingId;
      }

      id = R.id.loyaltyHistory;
      LinearLayout loyaltyHistory = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyHistory == null) {
        break missingId;
      }

      id = R.id.loyaltyHistoryEmpty;
      TextView loyaltyHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.loyaltyNext;
      TextView loyaltyNext = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyNext == null) {
        break missingId;
      }

      id = R.id.loyaltyPoints;
      TextView loyaltyPoints = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPoints == null) {
        break missingId;
      }

      id = R.id.loyaltyProgress;
      ProgressBar loyaltyProgress = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgress == null) {
        break missingId;
      }

      id = R.id.loyaltyTier;
      TextView loyaltyTier = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTier == null) {
        break missingId;
      }

      id = R.id.loyaltyTierBlock;
      LinearLayout loyaltyTierBlock = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTierBlock == null) {
        break missingId;
      }

      id = R.id.loyaltyTierCurrent;
      TextView loyaltyTierCurrent = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTierCurrent == null) {
        break missingId;
      }

      id = R.id.loyaltyTierNextLabel;
      TextView loyaltyTierNextLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTierNextLabel == null) {
        break missingId;
      }

      id = R.id.loyaltyTierProgress;
      ProgressBar loyaltyTierProgress = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTierProgress == null) {
        break missingId;
      }

      id = R.id.loyaltyTierProgressLabel;
      TextView loyaltyTierProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTierProgressLabel == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // SwipeRefreshLayout is the androidx class, so the layout must use that class or a subclass
      // for this id or the assignment throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tierBenefitsContainer;
      LinearLayout tierBenefitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tierBenefitsContainer == null) {
        break missingId;
      }

      id = R.id.tierBenefitsTitle;
      TextView tierBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tierBenefitsTitle == null) {
        break missingId;
      }

      id = R.id.tierCompareContainer;
      LinearLayout tierCompareContainer = ViewBindings.findChildViewById(rootView, id);
      if (tierCompareContainer == null) {
        break missingId;
      }

      id = R.id.tierCompareTitle;
      TextView tierCompareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tierCompareTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches field order; many are
      // TextViews or LinearLayouts, so swapping two of the same type would still compile but bind
      // the wrong views.
      return new ActivityLoyaltyBinding((LinearLayout) rootView, btnLoyaltyRedeem,
          loyaltyBenefitsBlock, loyaltyBenefitsText, loyaltyHistory, loyaltyHistoryEmpty,
          loyaltyNext, loyaltyPoints, loyaltyProgress, loyaltyTier, loyaltyTierBlock,
          loyaltyTierCurrent, loyaltyTierNextLabel, loyaltyTierProgress, loyaltyTierProgressLabel,
          swipeRefresh, tierBenefitsContainer, tierBenefitsTitle, tierCompareContainer,
          tierCompareTitle, toolbar);
    }
    // Builds the message from the resource name of the first missing id; the throw ends bind, so
    // callers never receive a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
