/*
 * Holds typed references to the views of the calendar layout so callers never look them up
 * themselves. Either inflate overload builds the layout and passes the root to bind. bind resolves
 * each required child by ID in a fixed order and calls the private constructor, or throws naming
 * the first ID it could not find. After that the references never change.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/** Monatskalender (GridLayout). */
public final class ActivityAppointmentsCalendarBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCalNext;

  @NonNull
  public final MaterialButton btnCalPrev;

  @NonNull
  public final MaterialButton btnCalToday;

  @NonNull
  public final LinearLayout calDayDetail;

  @NonNull
  public final GridLayout calGrid;

  @NonNull
  public final TextView calMonthLabel;

  @NonNull
  public final ProgressBar calProgress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAppointmentsCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCalNext, @NonNull MaterialButton btnCalPrev,
      @NonNull MaterialButton btnCalToday, @NonNull LinearLayout calDayDetail,
      @NonNull GridLayout calGrid, @NonNull TextView calMonthLabel,
      @NonNull ProgressBar calProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCalNext = btnCalNext;
    this.btnCalPrev = btnCalPrev;
    this.btnCalToday = btnCalToday;
    this.calDayDetail = calDayDetail;
    this.calGrid = calGrid;
    this.calMonthLabel = calMonthLabel;
    this.calProgress = calProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentsCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentsCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the inflated root rather than parent. parent is still
    // used for the root's layout params. When attachToParent is true, parent must be non-null for
    // the addView call.
    View root = inflater.inflate(R.layout.activity_appointments_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentsCalendarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor. id still
    // holds the ID that was being searched.
    missingId: {
      // Lookups run in this order, so if both calGrid and toolbar are absent, only calGrid is
      // reported.
      id = R.id.btnCalNext;
      MaterialButton btnCalNext = ViewBindings.findChildViewById(rootView, id);
      if (btnCalNext == null) {
        break missingId;
      }

      id = R.id.btnCalPrev;
      MaterialButton btnCalPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnCalPrev == null) {
        break missingId;
      }

      id = R.id.btnCalToday;
      MaterialButton btnCalToday = ViewBindings.findChildViewById(rootView, id);
      if (btnCalToday == null) {
        break missingId;
      }

      id = R.id.calDayDetail;
      LinearLayout calDayDetail = ViewBindings.findChildViewById(rootView, id);
      if (calDayDetail == null) {
        break missingId;
      }

      id = R.id.calGrid;
      GridLayout calGrid = ViewBindings.findChildViewById(rootView, id);
      if (calGrid == null) {
        break missingId;
      }

      id = R.id.calMonthLabel;
      TextView calMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (calMonthLabel == null) {
        break missingId;
      }

      id = R.id.calProgress;
      ProgressBar calProgress = ViewBindings.findChildViewById(rootView, id);
      if (calProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActivityAppointmentsCalendarBinding((LinearLayout) rootView, btnCalNext, btnCalPrev,
          btnCalToday, calDayDetail, calGrid, calMonthLabel, calProgress, toolbar);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // "<package>:id/calGrid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
