/*
 * Collects the twelve required children of the activity_notification_prefs layout into typed final
 * fields on a LinearLayout root: six MaterialSwitch views, four MaterialButton views, one
 * ProgressBar and one Toolbar. Callers inflate through either inflate overload, which ends in
 * bind, or call bind on an existing tree. bind resolves each ID in turn and only then calls the
 * private constructor. Because the fields are final and set once there, a binding never changes
 * which view objects it points at.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import de.misavex.app.R;

public final class ActivityNotificationPrefsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch prefBookingConfirmed;

  @NonNull
  public final MaterialSwitch prefNews;

  @NonNull
  public final ProgressBar prefProgress;

  @NonNull
  public final MaterialSwitch prefPromo;

  @NonNull
  public final MaterialButton prefQuietClear;

  @NonNull
  public final MaterialButton prefQuietEnd;

  @NonNull
  public final MaterialButton prefQuietStart;

  @NonNull
  public final MaterialSwitch prefReminder24h;

  @NonNull
  public final MaterialSwitch prefReminder2h;

  @NonNull
  public final MaterialSwitch prefReminderWeek;

  @NonNull
  public final MaterialButton prefSave;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Several parameters share a type, so arguments are matched purely by position; swapping two
   * MaterialSwitch or MaterialButton arguments here or in bind would still compile but wire a
   * field to the wrong view.
   */
  private ActivityNotificationPrefsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch prefBookingConfirmed, @NonNull MaterialSwitch prefNews,
      @NonNull ProgressBar prefProgress, @NonNull MaterialSwitch prefPromo,
      @NonNull MaterialButton prefQuietClear, @NonNull MaterialButton prefQuietEnd,
      @NonNull MaterialButton prefQuietStart, @NonNull MaterialSwitch prefReminder24h,
      @NonNull MaterialSwitch prefReminder2h, @NonNull MaterialSwitch prefReminderWeek,
      @NonNull MaterialButton prefSave, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.prefBookingConfirmed = prefBookingConfirmed;
    this.prefNews = prefNews;
    this.prefProgress = prefProgress;
    this.prefPromo = prefPromo;
    this.prefQuietClear = prefQuietClear;
    this.prefQuietEnd = prefQuietEnd;
    this.prefQuietStart = prefQuietStart;
    this.prefReminder24h = prefReminder24h;
    this.prefReminder2h = prefReminder2h;
    this.prefReminderWeek = prefReminderWeek;
    this.prefSave = prefSave;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is built with no parent and is left
   * detached for the caller to place.
   */
  @NonNull
  public static ActivityNotificationPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the view is added by the
    // addView call below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_notification_prefs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPrefsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The twelve lookups are checked in the same order as the constructor parameters; the first
    // null one ends the block with id still set to its value. With prefPromo missing, for example,
    // id equals R.id.prefPromo at the break, the remaining eight lookups are skipped and the
    // exception names prefPromo.
    missingId: {
      id = R.id.prefBookingConfirmed;
      MaterialSwitch prefBookingConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (prefBookingConfirmed == null) {
        break missingId;
      }

      id = R.id.prefNews;
      MaterialSwitch prefNews = ViewBindings.findChildViewById(rootView, id);
      if (prefNews == null) {
        break missingId;
      }

      id = R.id.prefProgress;
      ProgressBar prefProgress = ViewBindings.findChildViewById(rootView, id);
      if (prefProgress == null) {
        break missingId;
      }

      id = R.id.prefPromo;
      MaterialSwitch prefPromo = ViewBindings.findChildViewById(rootView, id);
      if (prefPromo == null) {
        break missingId;
      }

      id = R.id.prefQuietClear;
      MaterialButton prefQuietClear = ViewBindings.findChildViewById(rootView, id);
      if (prefQuietClear == null) {
        break missingId;
      }

      id = R.id.prefQuietEnd;
      MaterialButton prefQuietEnd = ViewBindings.findChildViewById(rootView, id);
      if (prefQuietEnd == null) {
        break missingId;
      }

      id = R.id.prefQuietStart;
      MaterialButton prefQuietStart = ViewBindings.findChildViewById(rootView, id);
      if (prefQuietStart == null) {
        break missingId;
      }

      id = R.id.prefReminder24h;
      MaterialSwitch prefReminder24h = ViewBindings.findChildViewById(rootView, id);
      if (prefReminder24h == null) {
        break missingId;
      }

      id = R.id.prefReminder2h;
      MaterialSwitch prefReminder2h = ViewBindings.findChildViewById(rootView, id);
      if (prefReminder2h == null) {
        break missingId;
      }

      id = R.id.prefReminderWeek;
      MaterialSwitch prefReminderWeek = ViewBindings.findChildViewById(rootView, id);
      if (prefReminderWeek == null) {
        break missingId;
      }

      id = R.id.prefSave;
      MaterialButton prefSave = ViewBindings.findChildViewById(rootView, id);
      if (prefSave == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The unchecked cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here after all children were found.
      return new ActivityNotificationPrefsBinding((LinearLayout) rootView, prefBookingConfirmed,
          prefNews, prefProgress, prefPromo, prefQuietClear, prefQuietEnd, prefQuietStart,
          prefReminder24h, prefReminder2h, prefReminderWeek, prefSave, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException at bind time rather than as a null field,
    // so code holding a binding can use every field without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
