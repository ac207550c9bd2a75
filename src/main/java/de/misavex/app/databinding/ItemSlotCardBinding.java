/*
 * Holds typed references to the four text views of the item_slot_card layout and to its
 * LinearLayout root. Both inflate methods inflate the layout without letting the inflater attach
 * it, then call bind. bind resolves slotDay, slotMonth, slotTime and slotWeekday in that order and
 * stops at the first one that is absent.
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

public final class ItemSlotCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView slotDay;

  @NonNull
  public final TextView slotMonth;

  @NonNull
  public final TextView slotTime;

  @NonNull
  public final TextView slotWeekday;

  private ItemSlotCardBinding(@NonNull LinearLayout rootView, @NonNull TextView slotDay,
      @NonNull TextView slotMonth, @NonNull TextView slotTime, @NonNull TextView slotWeekday) {
    this.rootView = rootView;
    this.slotDay = slotDay;
    this.slotMonth = slotMonth;
    this.slotTime = slotTime;
    this.slotWeekday = slotWeekday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlotCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the caller attaches getRoot() itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_slot_card, parent, false);
    // Adding the view by hand after a detached inflate keeps root pointing at the card itself,
    // which bind needs. If the inflater attached it, the view it returned would be the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlotCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches under rootView for the given ID. A null result breaks out of the block
    // while id still holds that lookup's ID.
    missingId: {
      id = R.id.slotDay;
      TextView slotDay = ViewBindings.findChildViewById(rootView, id);
      if (slotDay == null) {
        break missingId;
      }

      id = R.id.slotMonth;
      TextView slotMonth = ViewBindings.findChildViewById(rootView, id);
      if (slotMonth == null) {
        break missingId;
      }

      id = R.id.slotTime;
      TextView slotTime = ViewBindings.findChildViewById(rootView, id);
      if (slotTime == null) {
        break missingId;
      }

      id = R.id.slotWeekday;
      TextView slotWeekday = ViewBindings.findChildViewById(rootView, id);
      if (slotWeekday == null) {
        break missingId;
      }

      return new ItemSlotCardBinding((LinearLayout) rootView, slotDay, slotMonth, slotTime,
          slotWeekday);
    }
    // getResourceName turns the integer ID into a package:type/entry name, for example
    // "de.misavex.app:id/slotWeekday" when only the weekday view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
