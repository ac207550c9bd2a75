/*
 * Gives the login screen typed handles on ten required views under a ConstraintLayout root: email
 * and password inputs with their surrounding layouts, three buttons, two texts and a progress bar.
 * Both inflate overloads inflate the layout and funnel into bind, which resolves every id in a
 * fixed order and either builds the binding or throws on the first absent view. Because all fields
 * are final and non-null once construction succeeds, callers can use any of them without null
 * checks.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.misavex.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton loginBiometric;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * The edit field and its TextInputLayout are looked up under separate ids, so the layout must
   * give both an id; the binding does not derive one from the other.
   */
  @NonNull
  public final TextInputEditText loginEmail;

  @NonNull
  public final TextInputLayout loginEmailLayout;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final TextInputLayout loginPasswordLayout;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextView loginRegister;

  @NonNull
  public final MaterialButton loginSkip;

  /**
   * Private; bind is the only caller and invokes it only once all ten views are found.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton loginBiometric, @NonNull MaterialButton loginButton,
      @NonNull TextInputEditText loginEmail, @NonNull TextInputLayout loginEmailLayout,
      @NonNull TextView loginError, @NonNull TextInputEditText loginPassword,
      @NonNull TextInputLayout loginPasswordLayout, @NonNull ProgressBar loginProgress,
      @NonNull TextView loginRegister, @NonNull MaterialButton loginSkip) {
    this.rootView = rootView;
    this.loginBiometric = loginBiometric;
    this.loginButton = loginButton;
    this.loginEmail = loginEmail;
    this.loginEmailLayout = loginEmailLayout;
    this.loginError = loginError;
    this.loginPassword = loginPassword;
    this.loginPasswordLayout = loginPasswordLayout;
    this.loginProgress = loginProgress;
    this.loginRegister = loginRegister;
    this.loginSkip = loginSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the ConstraintLayout root itself,
    // which bind casts; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Ten lookups in field order, each assigning id before searching so a break leaves the failing
    // id behind. Example: if loginEmail and loginSkip are both missing, the third lookup breaks,
    // the message names loginEmail, and the remaining seven lookups never run.
    missingId: {
      id = R.id.loginBiometric;
      MaterialButton loginBiometric = ViewBindings.findChildViewById(rootView, id);
      if (loginBiometric == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      // The generic lookup casts at this assignment, so a view with this id that is not a
      // TextInputEditText fails with ClassCastException rather than a missing-view error.
      TextInputEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginEmailLayout;
      TextInputLayout loginEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailLayout == null) {
        break missingId;
      }

      id = R.id.loginError;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginPasswordLayout;
      TextInputLayout loginPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.loginRegister;
      TextView loginRegister = ViewBindings.findChildViewById(rootView, id);
      if (loginRegister == null) {
        break missingId;
      }

      id = R.id.loginSkip;
      MaterialButton loginSkip = ViewBindings.findChildViewById(rootView, id);
      if (loginSkip == null) {
        break missingId;
      }

      // Reached only with all ten views found; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, loginBiometric, loginButton,
          loginEmail, loginEmailLayout, loginError, loginPassword, loginPasswordLayout,
          loginProgress, loginRegister, loginSkip);
    }
    // Converts the integer id to its full resource name for a readable message; the
    // NullPointerException replaces any partial binding, so none of the views found before the
    // break are kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
