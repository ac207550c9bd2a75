/*
 * Binds the item_staff_picker layout, a LinearLayout root holding three text views and one plain
 * View for staffColorDot. Both inflate overloads produce a root that is either detached or
 * attached by hand, and pass it to bind. bind looks up the four children in the declared order and
 * builds the holder only when each one exists. An absent child ends binding with a
 * NullPointerException that names its resource.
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

public final class ItemStaffPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView staffCheckmark;

  /**
   * Typed as View rather than TextView, so only View's own methods can be used on it without a
   * cast.
   */
  @NonNull
  public final View staffColorDot;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final TextView staffRole;

  private ItemStaffPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView staffCheckmark,
      @NonNull View staffColorDot, @NonNull TextView staffName, @NonNull TextView staffRole) {
    this.rootView = rootView;
    this.staffCheckmark = staffCheckmark;
    this.staffColorDot = staffColorDot;
    this.staffName = staffName;
    this.staffRole = staffRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent, while
    // bind still receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_staff_picker, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.staffCheckmark;
      TextView staffCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (staffCheckmark == null) {
        break missingId;
      }

      id = R.id.staffColorDot;
      // The lookup's return type follows the declared variable, so this one only needs a View. If
      // a view with one of these IDs has a different type, the implicit cast fails with
      // ClassCastException before the null check is reached.
      View staffColorDot = ViewBindings.findChildViewById(rootView, id);
      if (staffColorDot == null) {
        break missingId;
      }

      id = R.id.staffName;
      TextView staffName = ViewBindings.findChildViewById(rootView, id);
      if (staffName == null) {
        break missingId;
      }

      id = R.id.staffRole;
      TextView staffRole = ViewBindings.findChildViewById(rootView, id);
      if (staffRole == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemStaffPickerBinding((LinearLayout) rootView, staffCheckmark, staffColorDot,
          staffName, staffRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
