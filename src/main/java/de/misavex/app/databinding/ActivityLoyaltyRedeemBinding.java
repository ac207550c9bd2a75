/*
 * Provides typed references for the loyalty redemption layout: a balance text, a RecyclerView
 * list, a progress bar and a toolbar under a LinearLayout root. Inflation through either overload
 * ends in bind, which checks each id in turn and constructs the binding only when all four are
 * found, otherwise throwing with the missing id's name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityLoyaltyRedeemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView redeemBalance;

  /**
   * Only a reference to the list; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView redeemList;

  @NonNull
  public final ProgressBar redeemProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, called only from bind after all four lookups have returned non-null views.
   */
  private ActivityLoyaltyRedeemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView redeemBalance, @NonNull RecyclerView redeemList,
      @NonNull ProgressBar redeemProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.redeemBalance = redeemBalance;
    this.redeemList = redeemList;
    this.redeemProgress = redeemProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() to its window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; addView attaches the layout root afterwards
    // so bind receives that root rather than parent.
    View root = inflater.inflate(R.layout.activity_loyalty_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyRedeemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Checks start with redeemBalance, so a missing balance view is reported even if the list is
      // also missing.
      id = R.id.redeemBalance;
      TextView redeemBalance = ViewBindings.findChildViewById(rootView, id);
      if (redeemBalance == null) {
        break missingId;
      }

      id = R.id.redeemList;
      RecyclerView redeemList = ViewBindings.findChildViewById(rootView, id);
      if (redeemList == null) {
        break missingId;
      }

      id = R.id.redeemProgress;
      ProgressBar redeemProgress = ViewBindings.findChildViewById(rootView, id);
      if (redeemProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All four views were found; the cast requires the layout root to be a LinearLayout.
      return new ActivityLoyaltyRedeemBinding((LinearLayout) rootView, redeemBalance, redeemList,
          redeemProgress, toolbar);
    }
    // Names the first missing id and throws NullPointerException instead of building a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
