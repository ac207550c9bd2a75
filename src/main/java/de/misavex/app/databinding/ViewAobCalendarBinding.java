/*
 * Binds the view_aob_calendar layout, which is inflated directly into a parent the caller
 * supplies. inflate adds the layout's views to that parent and then binds against the parent
 * itself, so the binding's root is the container that was passed in. bind finds the day grid, the
 * month-year label and the previous and next image buttons. If any of them is absent, it fails
 * with that view's resource name.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ViewAobCalendarBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the caller provided or passed to bind,
   * not an element this class casts.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GridLayout calDayGrid;

  @NonNull
  public final TextView calMonthYear;

  @NonNull
  public final ImageButton calNext;

  @NonNull
  public final ImageButton calPrev;

  private ViewAobCalendarBinding(@NonNull View rootView, @NonNull GridLayout calDayGrid,
      @NonNull TextView calMonthYear, @NonNull ImageButton calNext, @NonNull ImageButton calPrev) {
    this.rootView = rootView;
    this.calDayGrid = calDayGrid;
    this.calMonthYear = calMonthYear;
    this.calNext = calNext;
    this.calPrev = calPrev;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAobCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, because the @NonNull annotation does not stop a null argument at runtime;
    // the message names the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views become parent's children,
    // and bind has to search parent to find them.
    inflater.inflate(R.layout.view_aob_calendar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAobCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calDayGrid;
      GridLayout calDayGrid = ViewBindings.findChildViewById(rootView, id);
      if (calDayGrid == null) {
        break missingId;
      }

      id = R.id.calMonthYear;
      TextView calMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (calMonthYear == null) {
        break missingId;
      }

      id = R.id.calNext;
      ImageButton calNext = ViewBindings.findChildViewById(rootView, id);
      if (calNext == null) {
        break missingId;
      }

      id = R.id.calPrev;
      ImageButton calPrev = ViewBindings.findChildViewById(rootView, id);
      if (calPrev == null) {
        break missingId;
      }

      // No cast is applied here: the root is kept as View, so any container type works.
      return new ViewAobCalendarBinding(rootView, calDayGrid, calMonthYear, calNext, calPrev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
