/*
 * Binds the admin invoices layout to typed view references. inflate builds the view tree from
 * R.layout.activity_admin_invoices and hands its root to bind. bind looks up the container,
 * progress bar, tabs and toolbar by ID and stores them in final fields. The constructor is private
 * and bind is its only caller, so each public field is non-null once an instance exists. A missing
 * view fails at bind time, not later in screen code.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminInvoicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout invoicesContainer;

  @NonNull
  public final ProgressBar invoicesProgress;

  @NonNull
  public final TabLayout invoicesTabs;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminInvoicesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout invoicesContainer, @NonNull ProgressBar invoicesProgress,
      @NonNull TabLayout invoicesTabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.invoicesContainer = invoicesContainer;
    this.invoicesProgress = invoicesProgress;
    this.invoicesTabs = invoicesTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent still supplies layout parameters, then adds
   * the root by hand. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static ActivityAdminInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_admin_invoices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order. The first null breaks out of the labeled block
   * with id still holding that view's ID, so the exception names exactly the first missing view.
   * The root itself is cast to LinearLayout, so binding a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityAdminInvoicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.invoicesContainer;
      LinearLayout invoicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (invoicesContainer == null) {
        break missingId;
      }

      id = R.id.invoicesProgress;
      ProgressBar invoicesProgress = ViewBindings.findChildViewById(rootView, id);
      if (invoicesProgress == null) {
        break missingId;
      }

      id = R.id.invoicesTabs;
      TabLayout invoicesTabs = ViewBindings.findChildViewById(rootView, id);
      if (invoicesTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAdminInvoicesBinding((LinearLayout) rootView, invoicesContainer,
          invoicesProgress, invoicesTabs, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
