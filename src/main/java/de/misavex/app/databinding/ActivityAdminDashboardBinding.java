/*
 * Gives the admin dashboard screen typed, non-null access to the sixteen views of the
 * activity_admin_dashboard layout, most of them TextViews. The inflate methods build the view tree
 * and hand its root to bind, and bind can also take a root inflated elsewhere. bind resolves each
 * view in a fixed order and throws on the first one that is absent, so a returned binding has
 * every field filled. The fields are final and set only in the private constructor, so the binding
 * keeps the same views for its whole life.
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

/**
 * ViewBinding für den Admin-Dashboard-Screen.
 */
public final class ActivityAdminDashboardBinding implements ViewBinding {
  /**
   * The LinearLayout root passed to bind; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other fields, this one is final and public, so callers use it directly and no getter
   * exists.
   */
  @NonNull
  public final TextView dashGreeting;

  @NonNull
  public final TextView dashMonthAppts;

  @NonNull
  public final TextView dashMonthNewCustomers;

  @NonNull
  public final TextView dashMonthRevenue;

  /**
   * The only LinearLayout among the fields besides the root; it contains the dashNextText view,
   * which is looked up on its own.
   */
  @NonNull
  public final LinearLayout dashNextBox;

  @NonNull
  public final TextView dashNextText;

  @NonNull
  public final TextView dashPendingAppts;

  @NonNull
  public final TextView dashPendingOrders;

  @NonNull
  public final TextView dashPendingShipping;

  /**
   * The only ProgressBar among the fields.
   */
  @NonNull
  public final ProgressBar dashProgress;

  @NonNull
  public final TextView dashTodayAppts;

  @NonNull
  public final TextView dashTodayOrders;

  @NonNull
  public final TextView dashTodayRevenue;

  @NonNull
  public final TextView dashWeekAppts;

  @NonNull
  public final TextView dashWeekRevenue;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Fourteen of the sixteen parameters are TextViews, so swapping two arguments still compiles but
   * makes a number appear in the wrong place on screen; the order must match the field assignments
   * exactly.
   */
  private ActivityAdminDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dashGreeting, @NonNull TextView dashMonthAppts,
      @NonNull TextView dashMonthNewCustomers, @NonNull TextView dashMonthRevenue,
      @NonNull LinearLayout dashNextBox, @NonNull TextView dashNextText,
      @NonNull TextView dashPendingAppts, @NonNull TextView dashPendingOrders,
      @NonNull TextView dashPendingShipping, @NonNull ProgressBar dashProgress,
      @NonNull TextView dashTodayAppts, @NonNull TextView dashTodayOrders,
      @NonNull TextView dashTodayRevenue, @NonNull TextView dashWeekAppts,
      @NonNull TextView dashWeekRevenue, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dashGreeting = dashGreeting;
    this.dashMonthAppts = dashMonthAppts;
    this.dashMonthNewCustomers = dashMonthNewCustomers;
    this.dashMonthRevenue = dashMonthRevenue;
    this.dashNextBox = dashNextBox;
    this.dashNextText = dashNextText;
    this.dashPendingAppts = dashPendingAppts;
    this.dashPendingOrders = dashPendingOrders;
    this.dashPendingShipping = dashPendingShipping;
    this.dashProgress = dashProgress;
    this.dashTodayAppts = dashTodayAppts;
    this.dashTodayOrders = dashTodayOrders;
    this.dashTodayRevenue = dashTodayRevenue;
    this.dashWeekAppts = dashWeekAppts;
    this.dashWeekRevenue = dashWeekRevenue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root and not parent.
    // addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminDashboardBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so the error names the missing one.
    int id;
    // Lookups follow this fixed order, and the first miss ends the block. For example, if both
    // dashGreeting and toolbar are absent, the exception names only dashGreeting, because its
    // lookup comes first.
    missingId: {
      id = R.id.dashGreeting;
      TextView dashGreeting = ViewBindings.findChildViewById(rootView, id);
      if (dashGreeting == null) {
        break missingId;
      }

      id = R.id.dashMonthAppts;
      TextView dashMonthAppts = ViewBindings.findChildViewById(rootView, id);
      if (dashMonthAppts == null) {
        break missingId;
      }

      id = R.id.dashMonthNewCustomers;
      TextView dashMonthNewCustomers = ViewBindings.findChildViewById(rootView, id);
      if (dashMonthNewCustomers == null) {
        break missingId;
      }

      id = R.id.dashMonthRevenue;
      TextView dashMonthRevenue = ViewBindings.findChildViewById(rootView, id);
      if (dashMonthRevenue == null) {
        break missingId;
      }

      // The container and its text are separate lookups; both must exist under the root, even
      // though only one may be needed at a time.
      id = R.id.dashNextBox;
      LinearLayout dashNextBox = ViewBindings.findChildViewById(rootView, id);
      if (dashNextBox == null) {
        break missingId;
      }

      id = R.id.dashNextText;
      TextView dashNextText = ViewBindings.findChildViewById(rootView, id);
      if (dashNextText == null) {
        break missingId;
      }

      id = R.id.dashPendingAppts;
      TextView dashPendingAppts = ViewBindings.findChildViewById(rootView, id);
      if (dashPendingAppts == null) {
        break missingId;
      }

      id = R.id.dashPendingOrders;
      TextView dashPendingOrders = ViewBindings.findChildViewById(rootView, id);
      if (dashPendingOrders == null) {
        break missingId;
      }

      id = R.id.dashPendingShipping;
      TextView dashPendingShipping = ViewBindings.findChildViewById(rootView, id);
      if (dashPendingShipping == null) {
        break missingId;
      }

      // Looked up like every other view, so a layout without this progress bar fails here even
      // though it shows no data.
      id = R.id.dashProgress;
      ProgressBar dashProgress = ViewBindings.findChildViewById(rootView, id);
      if (dashProgress == null) {
        break missingId;
      }

      id = R.id.dashTodayAppts;
      TextView dashTodayAppts = ViewBindings.findChildViewById(rootView, id);
      if (dashTodayAppts == null) {
        break missingId;
      }

      id = R.id.dashTodayOrders;
      TextView dashTodayOrders = ViewBindings.findChildViewById(rootView, id);
      if (dashTodayOrders == null) {
        break missingId;
      }

      id = R.id.dashTodayRevenue;
      TextView dashTodayRevenue = ViewBindings.findChildViewById(rootView, id);
      if (dashTodayRevenue == null) {
        break missingId;
      }

      id = R.id.dashWeekAppts;
      TextView dashWeekAppts = ViewBindings.findChildViewById(rootView, id);
      if (dashWeekAppts == null) {
        break missingId;
      }

      id = R.id.dashWeekRevenue;
      TextView dashWeekRevenue = ViewBindings.findChildViewById(rootView, id);
      if (dashWeekRevenue == null) {
        break missingId;
      }

      // The toolbar comes last, so any absent view before it is reported first.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The cast needs a LinearLayout
      // root element; any other root type raises a ClassCastException.
      return new ActivityAdminDashboardBinding((LinearLayout) rootView, dashGreeting,
          dashMonthAppts, dashMonthNewCustomers, dashMonthRevenue, dashNextBox, dashNextText,
          dashPendingAppts, dashPendingOrders, dashPendingShipping, dashProgress, dashTodayAppts,
          dashTodayOrders, dashTodayRevenue, dashWeekAppts, dashWeekRevenue, toolbar);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
