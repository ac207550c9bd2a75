/*
 * Inflates activity_admin_staff and holds references to its LinearLayout root and four children: a
 * RecyclerView, a progress bar, a MaterialButton and a toolbar. Each inflate path ends in bind,
 * which resolves the children by ID in a fixed order and either builds the binding or stops at the
 * first missing view and throws. The binding keeps no state beyond these final references, set
 * once in the private constructor.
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

public final class ActivityAdminStaffBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind receives it as a plain View and stores it after casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adminStaffList;

  @NonNull
  public final ProgressBar adminStaffProgress;

  @NonNull
  public final MaterialButton btnAddStaff;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminStaffBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView adminStaffList, @NonNull ProgressBar adminStaffProgress,
      @NonNull MaterialButton btnAddStaff, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminStaffList = adminStaffList;
    this.adminStaffProgress = adminStaffProgress;
    this.btnAddStaff = btnAddStaff;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminStaffBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_admin_staff, parent, false);
    if (attachToParent) {
      // Attaching only when asked; a true flag with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminStaffBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // A break leaves this block with id naming the child that was not found, which the code after
    // it turns into the error.
    missingId: {
      id = R.id.adminStaffList;
      // Checked first, so a layout lacking several views reports adminStaffList before any other.
      RecyclerView adminStaffList = ViewBindings.findChildViewById(rootView, id);
      if (adminStaffList == null) {
        break missingId;
      }

      id = R.id.adminStaffProgress;
      ProgressBar adminStaffProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminStaffProgress == null) {
        break missingId;
      }

      id = R.id.btnAddStaff;
      // The view under this ID must be a MaterialButton, or assigning the looked-up view fails
      // with ClassCastException.
      MaterialButton btnAddStaff = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStaff == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all four children exist; the root must be a LinearLayout for this cast.
      return new ActivityAdminStaffBinding((LinearLayout) rootView, adminStaffList,
          adminStaffProgress, btnAddStaff, toolbar);
    }
    // Resolves the ID to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
