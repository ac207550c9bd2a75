/*
 * Inflates activity_admin_vouchers and keeps references to its FrameLayout root and six children:
 * a MaterialButton, a toolbar, an empty-state TextView, a progress bar, a RecyclerView and a
 * TabLayout. Both inflate overloads finish in bind, which resolves each child by ID in a fixed
 * order and either builds the binding or throws for the first view it cannot find. Every reference
 * is final and assigned once in the private constructor, so the binding always reflects the view
 * tree it was built from.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminVouchersBinding implements ViewBinding {
  /**
   * Root view returned by getRoot, typed as FrameLayout because bind casts the given view to that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton fabCreateVoucher;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView vouchersEmpty;

  @NonNull
  public final ProgressBar vouchersProgress;

  @NonNull
  public final RecyclerView vouchersRecycler;

  @NonNull
  public final TabLayout vouchersTabs;

  private ActivityAdminVouchersBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton fabCreateVoucher, @NonNull Toolbar toolbar,
      @NonNull TextView vouchersEmpty, @NonNull ProgressBar vouchersProgress,
      @NonNull RecyclerView vouchersRecycler, @NonNull TabLayout vouchersTabs) {
    this.rootView = rootView;
    this.fabCreateVoucher = fabCreateVoucher;
    this.toolbar = toolbar;
    this.vouchersEmpty = vouchersEmpty;
    this.vouchersProgress = vouchersProgress;
    this.vouchersRecycler = vouchersRecycler;
    this.vouchersTabs = vouchersTabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind expects; passing
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_admin_vouchers, parent, false);
    if (attachToParent) {
      // Attaching is done here only on request, and it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminVouchersBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // Leaving this block by break means one child is absent, with id identifying it; falling
    // through to the return means none were.
    missingId: {
      id = R.id.fabCreateVoucher;
      // The lookup order decides what is reported: if fabCreateVoucher and vouchersTabs are both
      // missing, the message names fabCreateVoucher.
      MaterialButton fabCreateVoucher = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateVoucher == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vouchersEmpty;
      TextView vouchersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vouchersEmpty == null) {
        break missingId;
      }

      id = R.id.vouchersProgress;
      ProgressBar vouchersProgress = ViewBindings.findChildViewById(rootView, id);
      if (vouchersProgress == null) {
        break missingId;
      }

      id = R.id.vouchersRecycler;
      RecyclerView vouchersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vouchersRecycler == null) {
        break missingId;
      }

      id = R.id.vouchersTabs;
      TabLayout vouchersTabs = ViewBindings.findChildViewById(rootView, id);
      if (vouchersTabs == null) {
        break missingId;
      }

      // Constructs the binding once all six lookups succeed; the root must be a FrameLayout for
      // the cast to pass.
      return new ActivityAdminVouchersBinding((FrameLayout) rootView, fabCreateVoucher, toolbar,
          vouchersEmpty, vouchersProgress, vouchersRecycler, vouchersTabs);
    }
    // Resolves the numeric ID to a resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
