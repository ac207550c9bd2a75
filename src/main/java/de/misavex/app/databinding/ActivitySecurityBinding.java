/*
 * Binds the activity_security layout to eight typed view fields: three buttons, two text views, a
 * progress bar, a LinearLayout and a toolbar. inflate creates the view tree and passes its root to
 * bind. bind resolves every view by id and only then calls the private constructor, so a returned
 * binding always has all eight fields set. When an id is absent, bind throws a
 * NullPointerException whose message carries that id's resource name.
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

public final class ActivitySecurityBinding implements ViewBinding {
  /**
   * Root of the layout as returned by getRoot; bind casts the given view to LinearLayout to obtain
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final MaterialButton btnLogoutAllOthers;

  @NonNull
  public final MaterialButton btnSetup2fa;

  @NonNull
  public final TextView security2faStatus;

  @NonNull
  public final TextView securityLastLogin;

  @NonNull
  public final ProgressBar securityProgress;

  /**
   * Looked up among rootView's descendants by its own id, so it is a separate view from rootView
   * although both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout securitySessionsList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind constructs instances, after checking each argument for null, so the NonNull marks
   * hold.
   */
  private ActivitySecurityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChangePassword, @NonNull MaterialButton btnLogoutAllOthers,
      @NonNull MaterialButton btnSetup2fa, @NonNull TextView security2faStatus,
      @NonNull TextView securityLastLogin, @NonNull ProgressBar securityProgress,
      @NonNull LinearLayout securitySessionsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.btnLogoutAllOthers = btnLogoutAllOthers;
    this.btnSetup2fa = btnSetup2fa;
    this.security2faStatus = security2faStatus;
    this.securityLastLogin = securityLastLogin;
    this.securityProgress = securityProgress;
    this.securitySessionsList = securitySessionsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the parent only shapes the root's layout parameters; addView then
   * attaches it when attachToParent is true, which fails with a NullPointerException on a null
   * parent.
   */
  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in the order shown, and the first one not found is the one reported.
   */
  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnChangePassword;
      MaterialButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnLogoutAllOthers;
      MaterialButton btnLogoutAllOthers = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutAllOthers == null) {
        break missingId;
      }

      id = R.id.btnSetup2fa;
      MaterialButton btnSetup2fa = ViewBindings.findChildViewById(rootView, id);
      if (btnSetup2fa == null) {
        break missingId;
      }

      id = R.id.security2faStatus;
      TextView security2faStatus = ViewBindings.findChildViewById(rootView, id);
      if (security2faStatus == null) {
        break missingId;
      }

      id = R.id.securityLastLogin;
      TextView securityLastLogin = ViewBindings.findChildViewById(rootView, id);
      if (securityLastLogin == null) {
        break missingId;
      }

      id = R.id.securityProgress;
      ProgressBar securityProgress = ViewBindings.findChildViewById(rootView, id);
      if (securityProgress == null) {
        break missingId;
      }

      id = R.id.securitySessionsList;
      LinearLayout securitySessionsList = ViewBindings.findChildViewById(rootView, id);
      if (securitySessionsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root view itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySecurityBinding((LinearLayout) rootView, btnChangePassword,
          btnLogoutAllOthers, btnSetup2fa, security2faStatus, securityLastLogin, securityProgress,
          securitySessionsList, toolbar);
    }
    // Example: if btnChangePassword and btnLogoutAllOthers are found but btnSetup2fa is not, id
    // holds R.id.btnSetup2fa. getResourceName then turns it into a name ending in id/btnSetup2fa,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
