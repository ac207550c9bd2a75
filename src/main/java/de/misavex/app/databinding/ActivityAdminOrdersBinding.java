/*
 * Binds the admin orders layout, exposing its empty-state container, a ChipGroup filter, five
 * chips, the order RecyclerView, a progress bar and a toolbar as final typed fields. inflate
 * builds the tree from R.layout.activity_admin_orders and delegates to bind. bind resolves all ten
 * children by ID and constructs the instance only when none is missing. Because the constructor is
 * private, every instance comes from bind, so no field ever holds null.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.misavex.app.R;

public final class ActivityAdminOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adminOrdersEmpty;

  @NonNull
  public final ChipGroup adminOrdersFilter;

  @NonNull
  public final RecyclerView adminOrdersList;

  @NonNull
  public final ProgressBar adminOrdersProgress;

  /**
   * Each chip is looked up on its own, apart from adminOrdersFilter. bind does not check that the
   * chips sit inside that group, only that they exist somewhere under the root.
   */
  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipDelivered;

  @NonNull
  public final Chip chipPaid;

  @NonNull
  public final Chip chipPending;

  @NonNull
  public final Chip chipShipped;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adminOrdersEmpty, @NonNull ChipGroup adminOrdersFilter,
      @NonNull RecyclerView adminOrdersList, @NonNull ProgressBar adminOrdersProgress,
      @NonNull Chip chipAll, @NonNull Chip chipDelivered, @NonNull Chip chipPaid,
      @NonNull Chip chipPending, @NonNull Chip chipShipped, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminOrdersEmpty = adminOrdersEmpty;
    this.adminOrdersFilter = adminOrdersFilter;
    this.adminOrdersList = adminOrdersList;
    this.adminOrdersProgress = adminOrdersProgress;
    this.chipAll = chipAll;
    this.chipDelivered = chipDelivered;
    this.chipPaid = chipPaid;
    this.chipPending = chipPending;
    this.chipShipped = chipShipped;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater size the root with the parent's layout parameters, even
   * though attaching happens separately. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ActivityAdminOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_admin_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminOrdersBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for all ten lookups. Each null check breaks out with id
    // set to the failing ID, which skips the constructor call at the end.
    missingId: {
      id = R.id.adminOrdersEmpty;
      LinearLayout adminOrdersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (adminOrdersEmpty == null) {
        break missingId;
      }

      id = R.id.adminOrdersFilter;
      ChipGroup adminOrdersFilter = ViewBindings.findChildViewById(rootView, id);
      if (adminOrdersFilter == null) {
        break missingId;
      }

      id = R.id.adminOrdersList;
      RecyclerView adminOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (adminOrdersList == null) {
        break missingId;
      }

      id = R.id.adminOrdersProgress;
      ProgressBar adminOrdersProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminOrdersProgress == null) {
        break missingId;
      }

      // Lookups run in the alphabetical order of field names, so if several chips are missing the
      // error reports chipAll before chipDelivered, and so on.
      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipDelivered;
      Chip chipDelivered = ViewBindings.findChildViewById(rootView, id);
      if (chipDelivered == null) {
        break missingId;
      }

      id = R.id.chipPaid;
      Chip chipPaid = ViewBindings.findChildViewById(rootView, id);
      if (chipPaid == null) {
        break missingId;
      }

      id = R.id.chipPending;
      Chip chipPending = ViewBindings.findChildViewById(rootView, id);
      if (chipPending == null) {
        break missingId;
      }

      id = R.id.chipShipped;
      Chip chipShipped = ViewBindings.findChildViewById(rootView, id);
      if (chipShipped == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every child is found. A wrong root type
      // therefore surfaces as ClassCastException rather than the missing-view message.
      return new ActivityAdminOrdersBinding((LinearLayout) rootView, adminOrdersEmpty,
          adminOrdersFilter, adminOrdersList, adminOrdersProgress, chipAll, chipDelivered, chipPaid,
          chipPending, chipShipped, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
