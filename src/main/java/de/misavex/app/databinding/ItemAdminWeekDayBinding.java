/*
 * Binds the item_admin_week_day layout, whose LinearLayout root must contain six TextViews.
 * inflate creates the root and passes it to bind. bind looks the six ids up in turn and builds the
 * binding through the private constructor when all are present; otherwise it throws a
 * NullPointerException naming the first absent id. Every bound child is a TextView, so callers can
 * set text on any field without a cast.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ItemAdminWeekDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayBreakdown;

  @NonNull
  public final TextView dayDate;

  @NonNull
  public final TextView dayHours;

  @NonNull
  public final TextView dayMonth;

  @NonNull
  public final TextView dayTotal;

  @NonNull
  public final TextView dayWeekday;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ItemAdminWeekDayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayBreakdown, @NonNull TextView dayDate, @NonNull TextView dayHours,
      @NonNull TextView dayMonth, @NonNull TextView dayTotal, @NonNull TextView dayWeekday) {
    this.rootView = rootView;
    this.dayBreakdown = dayBreakdown;
    this.dayDate = dayDate;
    this.dayHours = dayHours;
    this.dayMonth = dayMonth;
    this.dayTotal = dayTotal;
    this.dayWeekday = dayWeekday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminWeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminWeekDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the item root, not parent.
    View root = inflater.inflate(R.layout.item_admin_week_day, parent, false);
    if (attachToParent) {
      // On this path parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminWeekDayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // dayBreakdown is checked first, so a root with none of these children reports dayBreakdown.
    missingId: {
      id = R.id.dayBreakdown;
      TextView dayBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (dayBreakdown == null) {
        break missingId;
      }

      id = R.id.dayDate;
      TextView dayDate = ViewBindings.findChildViewById(rootView, id);
      if (dayDate == null) {
        break missingId;
      }

      id = R.id.dayHours;
      TextView dayHours = ViewBindings.findChildViewById(rootView, id);
      if (dayHours == null) {
        break missingId;
      }

      id = R.id.dayMonth;
      TextView dayMonth = ViewBindings.findChildViewById(rootView, id);
      if (dayMonth == null) {
        break missingId;
      }

      id = R.id.dayTotal;
      TextView dayTotal = ViewBindings.findChildViewById(rootView, id);
      if (dayTotal == null) {
        break missingId;
      }

      id = R.id.dayWeekday;
      TextView dayWeekday = ViewBindings.findChildViewById(rootView, id);
      if (dayWeekday == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException for any other root type.
      return new ItemAdminWeekDayBinding((LinearLayout) rootView, dayBreakdown, dayDate, dayHours,
          dayMonth, dayTotal, dayWeekday);
    }
    // Reached only via a break; id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
