/*
 * Holds typed references to the views of the activity_privacy layout, so callers avoid repeated
 * lookups. A caller either inflates the layout through one of the inflate overloads, both of which
 * end in bind, or passes an already inflated view straight to bind. bind looks up eight child
 * views by id in a fixed order and stops at the first one that is absent, throwing with that id's
 * resource name. Only when all eight are found does it build the binding, whose fields never
 * change afterwards.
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
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set once there.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the passed view to LinearLayout, so a
   * root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPrivacyDelete;

  @NonNull
  public final MaterialButton btnPrivacyExport;

  @NonNull
  public final MaterialButton btnPrivacyNewsletterOff;

  @NonNull
  public final TextView privacyCreated;

  @NonNull
  public final TextView privacyEmail;

  @NonNull
  public final TextView privacyNewsletterStatus;

  @NonNull
  public final ProgressBar privacyProgress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPrivacyDelete, @NonNull MaterialButton btnPrivacyExport,
      @NonNull MaterialButton btnPrivacyNewsletterOff, @NonNull TextView privacyCreated,
      @NonNull TextView privacyEmail, @NonNull TextView privacyNewsletterStatus,
      @NonNull ProgressBar privacyProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPrivacyDelete = btnPrivacyDelete;
    this.btnPrivacyExport = btnPrivacyExport;
    this.btnPrivacyNewsletterOff = btnPrivacyNewsletterOff;
    this.privacyCreated = privacyCreated;
    this.privacyEmail = privacyEmail;
    this.privacyNewsletterStatus = privacyNewsletterStatus;
    this.privacyProgress = privacyProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view separately below, so the layout's
    // own root is what gets bound, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path;
    // control only falls out of it with id holding the lookup that returned null.
    missingId: {
      id = R.id.btnPrivacyDelete;
      MaterialButton btnPrivacyDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyDelete == null) {
        break missingId;
      }

      id = R.id.btnPrivacyExport;
      MaterialButton btnPrivacyExport = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyExport == null) {
        break missingId;
      }

      id = R.id.btnPrivacyNewsletterOff;
      MaterialButton btnPrivacyNewsletterOff = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyNewsletterOff == null) {
        break missingId;
      }

      id = R.id.privacyCreated;
      TextView privacyCreated = ViewBindings.findChildViewById(rootView, id);
      if (privacyCreated == null) {
        break missingId;
      }

      id = R.id.privacyEmail;
      TextView privacyEmail = ViewBindings.findChildViewById(rootView, id);
      if (privacyEmail == null) {
        break missingId;
      }

      id = R.id.privacyNewsletterStatus;
      TextView privacyNewsletterStatus = ViewBindings.findChildViewById(rootView, id);
      if (privacyNewsletterStatus == null) {
        break missingId;
      }

      id = R.id.privacyProgress;
      ProgressBar privacyProgress = ViewBindings.findChildViewById(rootView, id);
      if (privacyProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivityPrivacyBinding((LinearLayout) rootView, btnPrivacyDelete,
          btnPrivacyExport, btnPrivacyNewsletterOff, privacyCreated, privacyEmail,
          privacyNewsletterStatus, privacyProgress, toolbar);
    }
    // getResourceName turns the numeric id into its readable resource name for the message, so a
    // missing toolbar yields a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
