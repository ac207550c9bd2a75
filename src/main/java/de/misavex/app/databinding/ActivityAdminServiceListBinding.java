/*
 * Wraps the admin service list layout: a recycler list, a progress bar, an add button and a
 * toolbar, all reached through typed fields. The inflate methods build the view tree and delegate
 * to bind. bind looks up each child in order and throws on the first absent one. The holder then
 * keeps the root and children unchanged for its lifetime.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAdminServiceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adminServiceList;

  @NonNull
  public final ProgressBar adminServiceProgress;

  @NonNull
  public final MaterialButton btnAddService;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller and passes all four children already checked for null.
   */
  private ActivityAdminServiceListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView adminServiceList, @NonNull ProgressBar adminServiceProgress,
      @NonNull MaterialButton btnAddService, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminServiceList = adminServiceList;
    this.adminServiceProgress = adminServiceProgress;
    this.btnAddService = btnAddService;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the new root; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_admin_service_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminServiceListBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // For example, a layout missing btnAddService passes the first two checks and breaks out with
    // id set to R.id.btnAddService.
    missingId: {
      id = R.id.adminServiceList;
      RecyclerView adminServiceList = ViewBindings.findChildViewById(rootView, id);
      if (adminServiceList == null) {
        break missingId;
      }

      id = R.id.adminServiceProgress;
      ProgressBar adminServiceProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminServiceProgress == null) {
        break missingId;
      }

      id = R.id.btnAddService;
      MaterialButton btnAddService = ViewBindings.findChildViewById(rootView, id);
      if (btnAddService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails here with
      // ClassCastException.
      return new ActivityAdminServiceListBinding((LinearLayout) rootView, adminServiceList,
          adminServiceProgress, btnAddService, toolbar);
    }
    // Converts the failed numeric ID into its readable resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
