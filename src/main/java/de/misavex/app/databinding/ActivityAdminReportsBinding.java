/*
 * Binds the admin reports screen's layout to typed view references, so code can reach its views
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or call bind on a view that is already inflated. bind resolves
 * eleven child views in a fixed order. It then either builds the holder or throws, naming the
 * first view it could not find. After construction the holder never changes; the public fields and
 * getRoot give direct access to the same view tree.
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

import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminReportsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView repAppts;

  @NonNull
  public final TextView repCancelled;

  @NonNull
  public final TextView repNewCustomers;

  @NonNull
  public final TextView repOrders;

  @NonNull
  public final TextView repRevenue;

  @NonNull
  public final TextView repRevenueDetail;

  /**
   * Typed as a LinearLayout container rather than a text view, so callers get container methods
   * such as addView directly.
   */
  @NonNull
  public final LinearLayout repTopProducts;

  @NonNull
  public final LinearLayout repTopServices;

  @NonNull
  public final ProgressBar reportsProgress;

  @NonNull
  public final TabLayout reportsTabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAdminReportsBinding(@NonNull LinearLayout rootView, @NonNull TextView repAppts,
      @NonNull TextView repCancelled, @NonNull TextView repNewCustomers,
      @NonNull TextView repOrders, @NonNull TextView repRevenue,
      @NonNull TextView repRevenueDetail, @NonNull LinearLayout repTopProducts,
      @NonNull LinearLayout repTopServices, @NonNull ProgressBar reportsProgress,
      @NonNull TabLayout reportsTabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.repAppts = repAppts;
    this.repCancelled = repCancelled;
    this.repNewCustomers = repNewCustomers;
    this.repOrders = repOrders;
    this.repRevenue = repRevenue;
    this.repRevenueDetail = repRevenueDetail;
    this.repTopProducts = repTopProducts;
    this.repTopServices = repTopServices;
    this.reportsProgress = reportsProgress;
    this.reportsTabs = reportsTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching, because inflating with attach true would return
    // the parent instead of the new root. The parent still supplies matching layout params, and
    // the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_admin_reports, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminReportsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding exactly the resource
    // that failed; reaching the return means all eleven were found.
    missingId: {
      id = R.id.repAppts;
      TextView repAppts = ViewBindings.findChildViewById(rootView, id);
      if (repAppts == null) {
        break missingId;
      }

      id = R.id.repCancelled;
      TextView repCancelled = ViewBindings.findChildViewById(rootView, id);
      if (repCancelled == null) {
        break missingId;
      }

      id = R.id.repNewCustomers;
      TextView repNewCustomers = ViewBindings.findChildViewById(rootView, id);
      if (repNewCustomers == null) {
        break missingId;
      }

      id = R.id.repOrders;
      TextView repOrders = ViewBindings.findChildViewById(rootView, id);
      if (repOrders == null) {
        break missingId;
      }

      id = R.id.repRevenue;
      TextView repRevenue = ViewBindings.findChildViewById(rootView, id);
      if (repRevenue == null) {
        break missingId;
      }

      id = R.id.repRevenueDetail;
      TextView repRevenueDetail = ViewBindings.findChildViewById(rootView, id);
      if (repRevenueDetail == null) {
        break missingId;
      }

      id = R.id.repTopProducts;
      LinearLayout repTopProducts = ViewBindings.findChildViewById(rootView, id);
      if (repTopProducts == null) {
        break missingId;
      }

      id = R.id.repTopServices;
      LinearLayout repTopServices = ViewBindings.findChildViewById(rootView, id);
      if (repTopServices == null) {
        break missingId;
      }

      id = R.id.reportsProgress;
      ProgressBar reportsProgress = ViewBindings.findChildViewById(rootView, id);
      if (reportsProgress == null) {
        break missingId;
      }

      id = R.id.reportsTabs;
      TabLayout reportsTabs = ViewBindings.findChildViewById(rootView, id);
      if (reportsTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of any other type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityAdminReportsBinding((LinearLayout) rootView, repAppts, repCancelled,
          repNewCustomers, repOrders, repRevenue, repRevenueDetail, repTopProducts, repTopServices,
          reportsProgress, reportsTabs, toolbar);
    }
    // For example, a layout that has repAppts but lacks repCancelled fails the second check and
    // reports a name ending in :id/repCancelled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
