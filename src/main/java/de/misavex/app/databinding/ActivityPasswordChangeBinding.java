/*
 * Holds typed references to the seven child views of the activity_password_change layout and its
 * LinearLayout root. inflate builds the tree and calls bind on its root. bind can also be called
 * directly on a tree already inflated from this layout. It checks the ids in a fixed order and
 * either constructs the instance or throws, naming the first id not found.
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
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

@SuppressWarnings("deprecation")
public final class ActivityPasswordChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the view bind found under the root for the id of the same name. All are
   * non-null, since bind never constructs an instance with a failed lookup.
   */
  @NonNull
  public final TextInputEditText pwdConfirm;

  @NonNull
  public final TextInputEditText pwdCurrent;

  @NonNull
  public final TextView pwdError;

  @NonNull
  public final TextInputEditText pwdNew;

  @NonNull
  public final ProgressBar pwdProgress;

  @NonNull
  public final MaterialButton pwdSave;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so every instance passes through bind's checks first.
   */
  private ActivityPasswordChangeBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText pwdConfirm, @NonNull TextInputEditText pwdCurrent,
      @NonNull TextView pwdError, @NonNull TextInputEditText pwdNew,
      @NonNull ProgressBar pwdProgress, @NonNull MaterialButton pwdSave,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pwdConfirm = pwdConfirm;
    this.pwdCurrent = pwdCurrent;
    this.pwdError = pwdError;
    this.pwdNew = pwdNew;
    this.pwdProgress = pwdProgress;
    this.pwdSave = pwdSave;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params without adding it. The
    // add happens once, below, and throws NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.activity_password_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView only. The root is cast to LinearLayout at construction, so
   * another root type fails with ClassCastException.
   */
  @NonNull
  public static ActivityPasswordChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if pwdError is absent, pwdConfirm and pwdCurrent are found, the third check
    // breaks out with id holding R.id.pwdError, and pwdNew and the ids after it are never looked
    // up.
    missingId: {
      id = R.id.pwdConfirm;
      // The lookup's type comes from the assignment, so a view with this id but a different class
      // throws ClassCastException here.
      TextInputEditText pwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pwdConfirm == null) {
        break missingId;
      }

      id = R.id.pwdCurrent;
      TextInputEditText pwdCurrent = ViewBindings.findChildViewById(rootView, id);
      if (pwdCurrent == null) {
        break missingId;
      }

      id = R.id.pwdError;
      TextView pwdError = ViewBindings.findChildViewById(rootView, id);
      if (pwdError == null) {
        break missingId;
      }

      id = R.id.pwdNew;
      TextInputEditText pwdNew = ViewBindings.findChildViewById(rootView, id);
      if (pwdNew == null) {
        break missingId;
      }

      id = R.id.pwdProgress;
      ProgressBar pwdProgress = ViewBindings.findChildViewById(rootView, id);
      if (pwdProgress == null) {
        break missingId;
      }

      id = R.id.pwdSave;
      MaterialButton pwdSave = ViewBindings.findChildViewById(rootView, id);
      if (pwdSave == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the arguments match the constructor's
      // parameter order.
      return new ActivityPasswordChangeBinding((LinearLayout) rootView, pwdConfirm, pwdCurrent,
          pwdError, pwdNew, pwdProgress, pwdSave, toolbar);
    }
    // Gives the full resource name for the failed id so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
