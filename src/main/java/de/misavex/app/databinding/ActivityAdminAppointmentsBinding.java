/*
 * Binds the views of the activity_admin_appointments layout to typed final fields, including a
 * RecyclerView and four MaterialButtons. inflate creates the view tree and delegates to bind; bind
 * looks up each of the nine required child ids in turn and builds the binding only when all of
 * them are found. If any id is missing, bind throws NullPointerException naming that id. The
 * binding holds no other state, and getRoot exposes the LinearLayout at the top of the tree.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAdminAppointmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adminApptDateLabel;

  @NonNull
  public final LinearLayout adminApptEmpty;

  @NonNull
  public final RecyclerView adminApptList;

  @NonNull
  public final ProgressBar adminApptProgress;

  @NonNull
  public final MaterialButton btnNextDay;

  @NonNull
  public final MaterialButton btnPickDate;

  @NonNull
  public final MaterialButton btnPrevDay;

  @NonNull
  public final MaterialButton btnToday;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the fields can be null.
   */
  private ActivityAdminAppointmentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adminApptDateLabel, @NonNull LinearLayout adminApptEmpty,
      @NonNull RecyclerView adminApptList, @NonNull ProgressBar adminApptProgress,
      @NonNull MaterialButton btnNextDay, @NonNull MaterialButton btnPickDate,
      @NonNull MaterialButton btnPrevDay, @NonNull MaterialButton btnToday,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminApptDateLabel = adminApptDateLabel;
    this.adminApptEmpty = adminApptEmpty;
    this.adminApptList = adminApptList;
    this.adminApptProgress = adminApptProgress;
    this.btnNextDay = btnNextDay;
    this.btnPickDate = btnPickDate;
    this.btnPrevDay = btnPrevDay;
    this.btnToday = btnToday;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // A shorthand for inflating with no parent and no attachment. The caller then adds getRoot to
    // a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve the root's layout parameters. Attaching is done separately by
    // addView, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_admin_appointments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminAppointmentsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in 'id'.
    int id;
    missingId: {
      // Lookup order decides which id appears in the error. For example, when adminApptList and
      // btnToday are both absent, the lookup stops at adminApptList and btnToday is never checked.
      id = R.id.adminApptDateLabel;
      TextView adminApptDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (adminApptDateLabel == null) {
        break missingId;
      }

      id = R.id.adminApptEmpty;
      LinearLayout adminApptEmpty = ViewBindings.findChildViewById(rootView, id);
      if (adminApptEmpty == null) {
        break missingId;
      }

      id = R.id.adminApptList;
      RecyclerView adminApptList = ViewBindings.findChildViewById(rootView, id);
      if (adminApptList == null) {
        break missingId;
      }

      id = R.id.adminApptProgress;
      ProgressBar adminApptProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminApptProgress == null) {
        break missingId;
      }

      id = R.id.btnNextDay;
      MaterialButton btnNextDay = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDay == null) {
        break missingId;
      }

      id = R.id.btnPickDate;
      MaterialButton btnPickDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDate == null) {
        break missingId;
      }

      id = R.id.btnPrevDay;
      MaterialButton btnPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevDay == null) {
        break missingId;
      }

      id = R.id.btnToday;
      MaterialButton btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type, so a layout with another
      // root type throws ClassCastException here.
      return new ActivityAdminAppointmentsBinding((LinearLayout) rootView, adminApptDateLabel,
          adminApptEmpty, adminApptList, adminApptProgress, btnNextDay, btnPickDate, btnPrevDay,
          btnToday, toolbar);
    }
    // Only reached through a break, so id holds the first id whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
