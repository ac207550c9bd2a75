/*
 * Holds typed references to the views of the activity_admin_bookings_week layout, so callers reach
 * them without their own lookups. Both inflate methods end in bind, and bind can also be called
 * directly on a root that was inflated elsewhere. bind looks up seven views under the root in a
 * fixed order. It builds the binding only when every lookup succeeds and otherwise throws, naming
 * the first absent id. All fields are final and set once in the private constructor, so a binding
 * never changes after bind returns.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * ViewBinding für die Wochen-Ansicht der Admin-Buchungen.
 */
public final class ActivityAdminBookingsWeekBinding implements ViewBinding {
  /**
   * The same root object that bind received, cast to LinearLayout; getRoot returns this exact
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnWeekNext;

  @NonNull
  public final MaterialButton btnWeekPrev;

  @NonNull
  public final MaterialButton btnWeekToday;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout weekDaysContainer;

  @NonNull
  public final TextView weekHeader;

  @NonNull
  public final ProgressBar weekProgress;

  /**
   * Private, so bind is the only way to create an instance, and only after all seven lookups found
   * a view. Arguments are positional, so their order must match the fields they fill.
   */
  private ActivityAdminBookingsWeekBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnWeekNext, @NonNull MaterialButton btnWeekPrev,
      @NonNull MaterialButton btnWeekToday, @NonNull Toolbar toolbar,
      @NonNull LinearLayout weekDaysContainer, @NonNull TextView weekHeader,
      @NonNull ProgressBar weekProgress) {
    this.rootView = rootView;
    this.btnWeekNext = btnWeekNext;
    this.btnWeekPrev = btnWeekPrev;
    this.btnWeekToday = btnWeekToday;
    this.toolbar = toolbar;
    this.weekDaysContainer = weekDaysContainer;
    this.weekHeader = weekHeader;
    this.weekProgress = weekProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBookingsWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build the XML root's layout parameters
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBookingsWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than
    // parent; parent only supplies layout parameters. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_admin_bookings_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBookingsWeekBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so the error names the missing one.
    int id;
    // A null from any lookup breaks out of this labeled block, skipping the return and reaching
    // the throw with id still holding that view's id.
    missingId: {
      id = R.id.btnWeekNext;
      MaterialButton btnWeekNext = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekNext == null) {
        break missingId;
      }

      id = R.id.btnWeekPrev;
      MaterialButton btnWeekPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekPrev == null) {
        break missingId;
      }

      id = R.id.btnWeekToday;
      MaterialButton btnWeekToday = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekToday == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weekDaysContainer;
      LinearLayout weekDaysContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekDaysContainer == null) {
        break missingId;
      }

      id = R.id.weekHeader;
      TextView weekHeader = ViewBindings.findChildViewById(rootView, id);
      if (weekHeader == null) {
        break missingId;
      }

      id = R.id.weekProgress;
      ProgressBar weekProgress = ViewBindings.findChildViewById(rootView, id);
      if (weekProgress == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout; any other root type fails here with a
      // ClassCastException, not with the missing-view error.
      return new ActivityAdminBookingsWeekBinding((LinearLayout) rootView, btnWeekNext,
          btnWeekPrev, btnWeekToday, toolbar, weekDaysContainer, weekHeader, weekProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
