/*
 * Binds the dialog_staff_availability layout, a NestedScrollView holding seven TextInputEditText
 * fields named availMo through availSo, to final fields. inflate creates the tree and passes it to
 * bind. bind resolves every field by id before constructing the binding. The first field it cannot
 * find aborts with a NullPointerException naming that id. getRoot returns the root, which bind
 * casts to NestedScrollView.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class DialogStaffAvailabilityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText availDi;

  @NonNull
  public final TextInputEditText availDo;

  @NonNull
  public final TextInputEditText availFr;

  @NonNull
  public final TextInputEditText availMi;

  @NonNull
  public final TextInputEditText availMo;

  @NonNull
  public final TextInputEditText availSa;

  @NonNull
  public final TextInputEditText availSo;

  /**
   * Private; only bind creates instances, after confirming that all seven fields exist.
   */
  private DialogStaffAvailabilityBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText availDi, @NonNull TextInputEditText availDo,
      @NonNull TextInputEditText availFr, @NonNull TextInputEditText availMi,
      @NonNull TextInputEditText availMo, @NonNull TextInputEditText availSa,
      @NonNull TextInputEditText availSo) {
    this.rootView = rootView;
    this.availDi = availDi;
    this.availDo = availDo;
    this.availFr = availFr;
    this.availMi = availMi;
    this.availMo = availMo;
    this.availSa = availSa;
    this.availSo = availSo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStaffAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller is responsible for placing
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStaffAvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the new root. parent serves only to derive
    // the root's layout params.
    View root = inflater.inflate(R.layout.dialog_staff_availability, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise a
      // NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStaffAvailabilityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups follow the alphabetical order of the id names, not the order of the fields on
    // screen. If availMi is missing, availDi, availDo and availFr are found first, id holds
    // R.id.availMi, and the remaining three are never searched.
    missingId: {
      id = R.id.availDi;
      TextInputEditText availDi = ViewBindings.findChildViewById(rootView, id);
      if (availDi == null) {
        break missingId;
      }

      id = R.id.availDo;
      TextInputEditText availDo = ViewBindings.findChildViewById(rootView, id);
      if (availDo == null) {
        break missingId;
      }

      id = R.id.availFr;
      TextInputEditText availFr = ViewBindings.findChildViewById(rootView, id);
      if (availFr == null) {
        break missingId;
      }

      id = R.id.availMi;
      TextInputEditText availMi = ViewBindings.findChildViewById(rootView, id);
      if (availMi == null) {
        break missingId;
      }

      id = R.id.availMo;
      TextInputEditText availMo = ViewBindings.findChildViewById(rootView, id);
      if (availMo == null) {
        break missingId;
      }

      id = R.id.availSa;
      TextInputEditText availSa = ViewBindings.findChildViewById(rootView, id);
      if (availSa == null) {
        break missingId;
      }

      id = R.id.availSo;
      TextInputEditText availSo = ViewBindings.findChildViewById(rootView, id);
      if (availSo == null) {
        break missingId;
      }

      // Reached only when all seven fields were found; if the root is not a NestedScrollView, the
      // cast throws ClassCastException.
      return new DialogStaffAvailabilityBinding((NestedScrollView) rootView, availDi, availDo,
          availFr, availMi, availMo, availSa, availSo);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
