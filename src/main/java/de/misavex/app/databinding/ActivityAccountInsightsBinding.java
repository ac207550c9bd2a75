/*
 * Gives typed access to the account insights layout. Either inflate builds the tree from
 * R.layout.activity_account_insights and passes its root to bind, or the caller hands bind a tree
 * it already has. bind resolves fourteen child views by ID and gives them, with the root, to the
 * private constructor. The returned object exposes each child as a final field and the root
 * through getRoot. If any ID is absent, bind throws, so a partly filled instance is never
 * returned.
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

import de.misavex.app.R;

public final class ActivityAccountInsightsBinding implements ViewBinding {
  /**
   * Root of the bound tree, reached only through getRoot, which returns it as a LinearLayout
   * rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView insightsApptsHours;

  @NonNull
  public final TextView insightsApptsTotal;

  @NonNull
  public final TextView insightsApptsYear;

  @NonNull
  public final TextView insightsLoyaltyTotal;

  @NonNull
  public final TextView insightsMember;

  @NonNull
  public final TextView insightsOrdersSpent;

  @NonNull
  public final TextView insightsOrdersTotal;

  @NonNull
  public final TextView insightsOrdersYear;

  /**
   * This is the only lookup here typed as ProgressBar. If the layout puts a different widget class
   * under this ID, bind's assignment fails with a ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public final ProgressBar insightsProgress;

  @NonNull
  public final TextView insightsReferrals;

  /**
   * Typed as LinearLayout, so the layout must use that class or a subclass for this ID.
   */
  @NonNull
  public final LinearLayout insightsTopServiceBox;

  @NonNull
  public final TextView insightsTopServiceCount;

  @NonNull
  public final TextView insightsTopServiceTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only caller, and bind reaches it only after every lookup succeeded.
   * That is what keeps each field non-null.
   */
  private ActivityAccountInsightsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView insightsApptsHours, @NonNull TextView insightsApptsTotal,
      @NonNull TextView insightsApptsYear, @NonNull TextView insightsLoyaltyTotal,
      @NonNull TextView insightsMember, @NonNull TextView insightsOrdersSpent,
      @NonNull TextView insightsOrdersTotal, @NonNull TextView insightsOrdersYear,
      @NonNull ProgressBar insightsProgress, @NonNull TextView insightsReferrals,
      @NonNull LinearLayout insightsTopServiceBox, @NonNull TextView insightsTopServiceCount,
      @NonNull TextView insightsTopServiceTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.insightsApptsHours = insightsApptsHours;
    this.insightsApptsTotal = insightsApptsTotal;
    this.insightsApptsYear = insightsApptsYear;
    this.insightsLoyaltyTotal = insightsLoyaltyTotal;
    this.insightsMember = insightsMember;
    this.insightsOrdersSpent = insightsOrdersSpent;
    this.insightsOrdersTotal = insightsOrdersTotal;
    this.insightsOrdersYear = insightsOrdersYear;
    this.insightsProgress = insightsProgress;
    this.insightsReferrals = insightsReferrals;
    this.insightsTopServiceBox = insightsTopServiceBox;
    this.insightsTopServiceCount = insightsTopServiceCount;
    this.insightsTopServiceTitle = insightsTopServiceTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent: the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent. Passing the parent still lets it supply the root's layout params.
    View root = inflater.inflate(R.layout.activity_account_insights, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInsightsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID that just failed, so
    // only a complete set of views reaches the return inside.
    missingId: {
      // Lookups follow this order. If both insightsApptsHours and toolbar were missing, the error
      // would name insightsApptsHours, since it is checked first.
      id = R.id.insightsApptsHours;
      TextView insightsApptsHours = ViewBindings.findChildViewById(rootView, id);
      if (insightsApptsHours == null) {
        break missingId;
      }

      id = R.id.insightsApptsTotal;
      TextView insightsApptsTotal = ViewBindings.findChildViewById(rootView, id);
      if (insightsApptsTotal == null) {
        break missingId;
      }

      id = R.id.insightsApptsYear;
      TextView insightsApptsYear = ViewBindings.findChildViewById(rootView, id);
      if (insightsApptsYear == null) {
        break missingId;
      }

      id = R.id.insightsLoyaltyTotal;
      TextView insightsLoyaltyTotal = ViewBindings.findChildViewById(rootView, id);
      if (insightsLoyaltyTotal == null) {
        break missingId;
      }

      id = R.id.insightsMember;
      TextView insightsMember = ViewBindings.findChildViewById(rootView, id);
      if (insightsMember == null) {
        break missingId;
      }

      id = R.id.insightsOrdersSpent;
      TextView insightsOrdersSpent = ViewBindings.findChildViewById(rootView, id);
      if (insightsOrdersSpent == null) {
        break missingId;
      }

      id = R.id.insightsOrdersTotal;
      TextView insightsOrdersTotal = ViewBindings.findChildViewById(rootView, id);
      if (insightsOrdersTotal == null) {
        break missingId;
      }

      id = R.id.insightsOrdersYear;
      TextView insightsOrdersYear = ViewBindings.findChildViewById(rootView, id);
      if (insightsOrdersYear == null) {
        break missingId;
      }

      id = R.id.insightsProgress;
      ProgressBar insightsProgress = ViewBindings.findChildViewById(rootView, id);
      if (insightsProgress == null) {
        break missingId;
      }

      id = R.id.insightsReferrals;
      TextView insightsReferrals = ViewBindings.findChildViewById(rootView, id);
      if (insightsReferrals == null) {
        break missingId;
      }

      id = R.id.insightsTopServiceBox;
      LinearLayout insightsTopServiceBox = ViewBindings.findChildViewById(rootView, id);
      if (insightsTopServiceBox == null) {
        break missingId;
      }

      id = R.id.insightsTopServiceCount;
      TextView insightsTopServiceCount = ViewBindings.findChildViewById(rootView, id);
      if (insightsTopServiceCount == null) {
        break missingId;
      }

      id = R.id.insightsTopServiceTitle;
      TextView insightsTopServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (insightsTopServiceTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAccountInsightsBinding((LinearLayout) rootView, insightsApptsHours,
          insightsApptsTotal, insightsApptsYear, insightsLoyaltyTotal, insightsMember,
          insightsOrdersSpent, insightsOrdersTotal, insightsOrdersYear, insightsProgress,
          insightsReferrals, insightsTopServiceBox, insightsTopServiceCount, insightsTopServiceTitle,
          toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message, and throws on its own if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so any caller that handles it must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
