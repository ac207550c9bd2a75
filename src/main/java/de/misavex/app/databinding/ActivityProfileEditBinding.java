/*
 * Binds the activity_profile_edit layout to eleven typed view fields: a toolbar, eight text-input
 * fields, a progress bar and a save button. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up each view by id and passes them all to the private constructor,
 * so every instance comes out of bind. A missing view stops bind with a NullPointerException
 * naming its id, and no half-filled binding is ever returned.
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
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityProfileEditBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the view it receives to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText profBirthday;

  @NonNull
  public final TextInputEditText profCity;

  @NonNull
  public final TextInputEditText profEmail;

  @NonNull
  public final TextInputEditText profFirstName;

  @NonNull
  public final TextInputEditText profLastName;

  @NonNull
  public final TextInputEditText profPhone;

  @NonNull
  public final ProgressBar profProgress;

  @NonNull
  public final MaterialButton profSave;

  @NonNull
  public final TextInputEditText profStreet;

  @NonNull
  public final TextInputEditText profZip;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every argument has been found non-null, so the public
   * final fields never hold null.
   */
  private ActivityProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText profBirthday, @NonNull TextInputEditText profCity,
      @NonNull TextInputEditText profEmail, @NonNull TextInputEditText profFirstName,
      @NonNull TextInputEditText profLastName, @NonNull TextInputEditText profPhone,
      @NonNull ProgressBar profProgress, @NonNull MaterialButton profSave,
      @NonNull TextInputEditText profStreet, @NonNull TextInputEditText profZip,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.profBirthday = profBirthday;
    this.profCity = profCity;
    this.profEmail = profEmail;
    this.profFirstName = profFirstName;
    this.profLastName = profLastName;
    this.profPhone = profPhone;
    this.profProgress = profProgress;
    this.profSave = profSave;
    this.profStreet = profStreet;
    this.profZip = profZip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so the root gets layout parameters
   * suited to that parent but is attached separately below. Passing attachToParent true with a
   * null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry this layout's ids, not only one made by inflate.
   * Lookups run in the order shown, so when several views are missing the message names the
   * earliest one.
   */
  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.profBirthday;
      TextInputEditText profBirthday = ViewBindings.findChildViewById(rootView, id);
      if (profBirthday == null) {
        break missingId;
      }

      id = R.id.profCity;
      TextInputEditText profCity = ViewBindings.findChildViewById(rootView, id);
      if (profCity == null) {
        break missingId;
      }

      id = R.id.profEmail;
      TextInputEditText profEmail = ViewBindings.findChildViewById(rootView, id);
      if (profEmail == null) {
        break missingId;
      }

      id = R.id.profFirstName;
      TextInputEditText profFirstName = ViewBindings.findChildViewById(rootView, id);
      if (profFirstName == null) {
        break missingId;
      }

      id = R.id.profLastName;
      TextInputEditText profLastName = ViewBindings.findChildViewById(rootView, id);
      if (profLastName == null) {
        break missingId;
      }

      id = R.id.profPhone;
      TextInputEditText profPhone = ViewBindings.findChildViewById(rootView, id);
      if (profPhone == null) {
        break missingId;
      }

      id = R.id.profProgress;
      ProgressBar profProgress = ViewBindings.findChildViewById(rootView, id);
      if (profProgress == null) {
        break missingId;
      }

      id = R.id.profSave;
      MaterialButton profSave = ViewBindings.findChildViewById(rootView, id);
      if (profSave == null) {
        break missingId;
      }

      id = R.id.profStreet;
      TextInputEditText profStreet = ViewBindings.findChildViewById(rootView, id);
      if (profStreet == null) {
        break missingId;
      }

      id = R.id.profZip;
      TextInputEditText profZip = ViewBindings.findChildViewById(rootView, id);
      if (profZip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type throws ClassCastException here
      // even when every child was found.
      return new ActivityProfileEditBinding((LinearLayout) rootView, profBirthday, profCity,
          profEmail, profFirstName, profLastName, profPhone, profProgress, profSave, profStreet,
          profZip, toolbar);
    }
    // Example: if profBirthday is found but profCity is not, id still holds R.id.profCity, so
    // getResourceName gives a name ending in id/profCity, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
