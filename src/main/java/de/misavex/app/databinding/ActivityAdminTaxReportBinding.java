/*
 * Inflates activity_admin_tax_report and keeps references to its LinearLayout root, an inner
 * LinearLayout, a progress bar, a TabLayout and a toolbar. The inflate methods always route
 * through bind, which looks up the four children in a fixed order and returns a fully filled
 * binding or throws for the first one absent. Fields are final, so a binding describes one
 * inflated view tree for its whole life.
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

public final class ActivityAdminTaxReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout taxContainer;

  @NonNull
  public final ProgressBar taxProgress;

  @NonNull
  public final TabLayout taxTabs;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminTaxReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout taxContainer, @NonNull ProgressBar taxProgress,
      @NonNull TabLayout taxTabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.taxContainer = taxContainer;
    this.taxProgress = taxProgress;
    this.taxTabs = taxTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminTaxReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent for layout parameters, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminTaxReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned View is the layout root even when a parent is given;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_admin_tax_report, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminTaxReportBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // Every lookup that returns null breaks out here with id set to that view, skipping the
    // constructor call.
    missingId: {
      id = R.id.taxContainer;
      LinearLayout taxContainer = ViewBindings.findChildViewById(rootView, id);
      if (taxContainer == null) {
        break missingId;
      }

      id = R.id.taxProgress;
      ProgressBar taxProgress = ViewBindings.findChildViewById(rootView, id);
      if (taxProgress == null) {
        break missingId;
      }

      id = R.id.taxTabs;
      // The view found under taxTabs must be a TabLayout, otherwise the assignment fails with
      // ClassCastException.
      TabLayout taxTabs = ViewBindings.findChildViewById(rootView, id);
      if (taxTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast needs the root to be a LinearLayout.
      return new ActivityAdminTaxReportBinding((LinearLayout) rootView, taxContainer, taxProgress,
          taxTabs, toolbar);
    }
    // Looks up the resource name of the missing ID so the message names the view instead of
    // showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
