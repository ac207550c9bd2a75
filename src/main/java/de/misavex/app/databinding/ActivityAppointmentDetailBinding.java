/*
 * Binds the views of the activity_appointment_detail layout to typed final fields, so callers
 * reach each view without looking it up themselves. Either inflate overload creates the layout and
 * hands its root to bind. bind looks up each required id under that root in a fixed order and
 * stops at the first one it cannot find. It calls the private constructor only when all of them
 * are found, so every field of a returned object holds a view. The binding keeps no state beyond
 * these references, and getRoot returns the root that was bound.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;
import de.misavex.app.ui.book.AobCalendarView;

public final class ActivityAppointmentDetailBinding implements ViewBinding {
  /**
   * The root passed to bind, held privately and exposed only through getRoot; bind casts it to
   * LinearLayout, so a root of any other type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and every public field below hold the view whose layout id has the same name; the binding
   * only holds them, so any click handling has to be attached by the code that owns the binding.
   */
  @NonNull
  public final MaterialButton btnAddToCalendar;

  @NonNull
  public final MaterialButton btnCallStudio;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirmAppt;

  @NonNull
  public final MaterialButton btnEditNotes;

  @NonNull
  public final MaterialButton btnNavigateStudio;

  @NonNull
  public final MaterialButton btnRate;

  @NonNull
  public final MaterialButton btnReschedule;

  @NonNull
  public final MaterialButton btnShareAppointment;

  @NonNull
  public final LinearLayout detailAftercareBlock;

  @NonNull
  public final TextView detailAftercareText;

  @NonNull
  public final TextView detailCancellationPolicy;

  @NonNull
  public final LinearLayout detailConfirmBlock;

  @NonNull
  public final TextView detailConfirmHint;

  @NonNull
  public final TextView detailConfirmedLabel;

  @NonNull
  public final TextView detailDay;

  @NonNull
  public final TextView detailDuration;

  @NonNull
  public final TextView detailNotes;

  @NonNull
  public final LinearLayout detailPrepBlock;

  @NonNull
  public final TextView detailPrepText;

  @NonNull
  public final TextView detailPrice;

  @NonNull
  public final ProgressBar detailProgress;

  @NonNull
  public final TextView detailService;

  @NonNull
  public final TextView detailStatus;

  @NonNull
  public final TextView detailTime;

  @NonNull
  public final TextView detailVariant;

  @NonNull
  public final TextView detailWeekdayMonth;

  @NonNull
  public final LinearLayout rescheduleBlock;

  /**
   * If the view under this id is not this calendar type, the assignment in bind fails with a
   * ClassCastException rather than a null check.
   */
  @NonNull
  public final AobCalendarView rescheduleCalendar;

  @NonNull
  public final FlexboxLayout rescheduleChips;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build a binding, and its null checks are what back the
   * NonNull annotation on every field.
   */
  private ActivityAppointmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddToCalendar, @NonNull MaterialButton btnCallStudio,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirmAppt,
      @NonNull MaterialButton btnEditNotes, @NonNull MaterialButton btnNavigateStudio,
      @NonNull MaterialButton btnRate, @NonNull MaterialButton btnReschedule,
      @NonNull MaterialButton btnShareAppointment, @NonNull LinearLayout detailAftercareBlock,
      @NonNull TextView detailAftercareText, @NonNull TextView detailCancellationPolicy,
      @NonNull LinearLayout detailConfirmBlock, @NonNull TextView detailConfirmHint,
      @NonNull TextView detailConfirmedLabel, @NonNull TextView detailDay,
      @NonNull TextView detailDuration, @NonNull TextView detailNotes,
      @NonNull LinearLayout detailPrepBlock, @NonNull TextView detailPrepText,
      @NonNull TextView detailPrice, @NonNull ProgressBar detailProgress,
      @NonNull TextView detailService, @NonNull TextView detailStatus, @NonNull TextView detailTime,
      @NonNull TextView detailVariant, @NonNull TextView detailWeekdayMonth,
      @NonNull LinearLayout rescheduleBlock, @NonNull AobCalendarView rescheduleCalendar,
      @NonNull FlexboxLayout rescheduleChips, @NonNull Toolbar toolbar) {
    // Each parameter is stored unchanged in the field of the same name; the argument order in
    // bind's call must stay in step with this list, since many parameters share a type and a swap
    // would still compile.
    this.rootView = rootView;
    this.btnAddToCalendar = btnAddToCalendar;
    this.btnCallStudio = btnCallStudio;
    this.btnCancel = btnCancel;
    this.btnConfirmAppt = btnConfirmAppt;
    this.btnEditNotes = btnEditNotes;
    this.btnNavigateStudio = btnNavigateStudio;
    this.btnRate = btnRate;
    this.btnReschedule = btnReschedule;
    this.btnShareAppointment = btnShareAppointment;
    this.detailAftercareBlock = detailAftercareBlock;
    this.detailAftercareText = detailAftercareText;
    this.detailCancellationPolicy = detailCancellationPolicy;
    this.detailConfirmBlock = detailConfirmBlock;
    this.detailConfirmHint = detailConfirmHint;
    this.detailConfirmedLabel = detailConfirmedLabel;
    this.detailDay = detailDay;
    this.detailDuration = detailDuration;
    this.detailNotes = detailNotes;
    this.detailPrepBlock = detailPrepBlock;
    this.detailPrepText = detailPrepText;
    this.detailPrice = detailPrice;
    this.detailProgress = detailProgress;
    this.detailService = detailService;
    this.detailStatus = detailStatus;
    this.detailTime = detailTime;
    this.detailVariant = detailVariant;
    this.detailWeekdayMonth = detailWeekdayMonth;
    this.rescheduleBlock = rescheduleBlock;
    this.rescheduleCalendar = rescheduleCalendar;
    this.rescheduleChips = rescheduleChips;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching; with a null parent the
   * inflater cannot build layout params, so the root's own layout_ attributes are dropped.
   */
  @NonNull
  public static ActivityAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, since the root is added to
   * it with addView.
   */
  @NonNull
  public static ActivityAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, even when the caller wants attaching: a given parent still
    // supplies layout params, and the inflater then returns the layout's own root rather than the
    // parent, which is what bind must search from and cast.
    View root = inflater.inflate(R.layout.activity_appointment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws because an id is absent, a root already added to the parent above stays
    // attached.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere; rootView must be this layout's LinearLayout root and
   * must hold every id below, or the method throws.
   */
  @NonNull
  public static ActivityAppointmentDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id and breaks out of this labeled block on a null result,
    // so control skips the return and reaches the throw with id still naming the missing view.
    missingId: {
      // The fixed order decides which id is reported when several are missing: with btnCallStudio
      // and toolbar both absent, the break at btnCallStudio ends the search and only that id
      // appears in the message.
      id = R.id.btnAddToCalendar;
      // findChildViewById searches beneath the root, not the root itself, and returns null when no
      // view has the id; its generic result is cast to the declared type on assignment.
      MaterialButton btnAddToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCalendar == null) {
        break missingId;
      }

      id = R.id.btnCallStudio;
      MaterialButton btnCallStudio = ViewBindings.findChildViewById(rootView, id);
      if (btnCallStudio == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirmAppt;
      MaterialButton btnConfirmAppt = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAppt == null) {
        break missingId;
      }

      id = R.id.btnEditNotes;
      MaterialButton btnEditNotes = ViewBindings.findChildViewById(rootView, id);
      if (btnEditNotes == null) {
        break missingId;
      }

      id = R.id.btnNavigateStudio;
      MaterialButton btnNavigateStudio = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigateStudio == null) {
        break missingId;
      }

      id = R.id.btnRate;
      MaterialButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnReschedule;
      MaterialButton btnReschedule = ViewBindings.findChildViewById(rootView, id);
      if (btnReschedule == null) {
        break missingId;
      }

      id = R.id.btnShareAppointment;
      MaterialButton btnShareAppointment = ViewBindings.findChildViewById(rootView, id);
      if (btnShareAppointment == null) {
        break missingId;
      }

      id = R.id.detailAftercareBlock;
      LinearLayout detailAftercareBlock = ViewBindings.findChildViewById(rootView, id);
      if (detailAftercareBlock == null) {
        break missingId;
      }

      id = R.id.detailAftercareText;
      TextView detailAftercareText = ViewBindings.findChildViewById(rootView, id);
      if (detailAftercareText == null) {
        break missingId;
      }

      id = R.id.detailCancellationPolicy;
      TextView detailCancellationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (detailCancellationPolicy == null) {
        break missingId;
      }

      id = R.id.detailConfirmBlock;
      LinearLayout detailConfirmBlock = ViewBindings.findChildViewById(rootView, id);
      if (detailConfirmBlock == null) {
        break missingId;
      }

      id = R.id.detailConfirmHint;
      TextView detailConfirmHint = ViewBindings.findChildViewById(rootView, id);
      if (detailConfirmHint == null) {
        break missingId;
      }

      id = R.id.detailConfirmedLabel;
      TextView detailConfirmedLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailConfirmedLabel == null) {
        break missingId;
      }

      id = R.id.detailDay;
      TextView detailDay = ViewBindings.findChildViewById(rootView, id);
      if (detailDay == null) {
        break missingId;
      }

      id = R.id.detailDuration;
      TextView detailDuration = ViewBindings.findChildViewById(rootView, id);
      if (detailDuration == null) {
        break missingId;
      }

      id = R.id.detailNotes;
      TextView detailNotes = ViewBindings.findChildViewById(rootView, id);
      if (detailNotes == null) {
        break missingId;
      }

      id = R.id.detailPrepBlock;
      LinearLayout detailPrepBlock = ViewBindings.findChildViewById(rootView, id);
      if (detailPrepBlock == null) {
        break missingId;
      }

      id = R.id.detailPrepText;
      TextView detailPrepText = ViewBindings.findChildViewById(rootView, id);
      if (detailPrepText == null) {
        break missingId;
      }

      id = R.id.detailPrice;
      TextView detailPrice = ViewBindings.findChildViewById(rootView, id);
      if (detailPrice == null) {
        break missingId;
      }

      id = R.id.detailProgress;
      ProgressBar detailProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailProgress == null) {
        break missingId;
      }

      id = R.id.detailService;
      TextView detailService = ViewBindings.findChildViewById(rootView, id);
      if (detailService == null) {
        break missingId;
      }

      id = R.id.detailStatus;
      TextView detailStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailStatus == null) {
        break missingId;
      }

      id = R.id.detailTime;
      TextView detailTime = ViewBindings.findChildViewById(rootView, id);
      if (detailTime == null) {
        break missingId;
      }

      id = R.id.detailVariant;
      TextView detailVariant = ViewBindings.findChildViewById(rootView, id);
      if (detailVariant == null) {
        break missingId;
      }

      id = R.id.detailWeekdayMonth;
      TextView detailWeekdayMonth = ViewBindings.findChildViewById(rootView, id);
      if (detailWeekdayMonth == null) {
        break missingId;
      }

      id = R.id.rescheduleBlock;
      LinearLayout rescheduleBlock = ViewBindings.findChildViewById(rootView, id);
      if (rescheduleBlock == null) {
        break missingId;
      }

      id = R.id.rescheduleCalendar;
      AobCalendarView rescheduleCalendar = ViewBindings.findChildViewById(rootView, id);
      if (rescheduleCalendar == null) {
        break missingId;
      }

      id = R.id.rescheduleChips;
      FlexboxLayout rescheduleChips = ViewBindings.findChildViewById(rootView, id);
      if (rescheduleChips == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded; the cast still throws a
      // ClassCastException if rootView is some other kind of view.
      return new ActivityAppointmentDetailBinding((LinearLayout) rootView, btnAddToCalendar,
          btnCallStudio, btnCancel, btnConfirmAppt, btnEditNotes, btnNavigateStudio, btnRate,
          btnReschedule, btnShareAppointment, detailAftercareBlock, detailAftercareText,
          detailCancellationPolicy, detailConfirmBlock, detailConfirmHint, detailConfirmedLabel,
          detailDay, detailDuration, detailNotes, detailPrepBlock, detailPrepText, detailPrice,
          detailProgress, detailService, detailStatus, detailTime, detailVariant,
          detailWeekdayMonth, rescheduleBlock, rescheduleCalendar, rescheduleChips, toolbar);
    }
    // Only reached through a break; getResourceName turns the int id into a package:type/entry
    // name, so the message names the view, for example one ending in id/btnCallStudio, instead of
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
