/*
 * Binds the views of the activity_settings layout to typed fields, including seven rows that reuse
 * one included layout, each wrapped in its own IncludeSettingsRowBinding. Both inflate overloads
 * build the tree and hand its root to bind. bind checks fourteen ids in field order and wraps each
 * included row as soon as it is found. It then either constructs the binding or throws, naming the
 * first id it could not find. The root must be a LinearLayout.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * All fields are final and set once by bind through the private constructor.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout blockAccount;

  @NonNull
  public final MaterialButton btnAdmin;

  @NonNull
  public final MaterialButton btnLogout;

  /**
   * All seven row fields share this nested binding type, and each one wraps a separate root found
   * under its own id in bind.
   */
  @NonNull
  public final IncludeSettingsRowBinding rowAbout;

  @NonNull
  public final IncludeSettingsRowBinding rowAppointments;

  @NonNull
  public final IncludeSettingsRowBinding rowFeedback;

  @NonNull
  public final IncludeSettingsRowBinding rowLoyalty;

  @NonNull
  public final IncludeSettingsRowBinding rowNotifications;

  @NonNull
  public final IncludeSettingsRowBinding rowOnboarding;

  @NonNull
  public final IncludeSettingsRowBinding rowUpdate;

  @NonNull
  public final TextView settingsEmail;

  @NonNull
  public final TextView settingsName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionLabel;

  /**
   * Takes the row bindings already built in bind, not the raw row views.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blockAccount, @NonNull MaterialButton btnAdmin,
      @NonNull MaterialButton btnLogout, @NonNull IncludeSettingsRowBinding rowAbout,
      @NonNull IncludeSettingsRowBinding rowAppointments,
      @NonNull IncludeSettingsRowBinding rowFeedback,
      @NonNull IncludeSettingsRowBinding rowLoyalty,
      @NonNull IncludeSettingsRowBinding rowNotifications,
      @NonNull IncludeSettingsRowBinding rowOnboarding,
      @NonNull IncludeSettingsRowBinding rowUpdate, @NonNull TextView settingsEmail,
      @NonNull TextView settingsName, @NonNull Toolbar toolbar, @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.blockAccount = blockAccount;
    this.btnAdmin = btnAdmin;
    this.btnLogout = btnLogout;
    this.rowAbout = rowAbout;
    this.rowAppointments = rowAppointments;
    this.rowFeedback = rowFeedback;
    this.rowLoyalty = rowLoyalty;
    this.rowNotifications = rowNotifications;
    this.rowOnboarding = rowOnboarding;
    this.rowUpdate = rowUpdate;
    this.settingsEmail = settingsEmail;
    this.settingsName = settingsName;
    this.toolbar = toolbar;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root gets no LayoutParams from its XML attributes and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false so that inflate returns the layout's own root for bind; attaching is done by
    // the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves id holding the id that failed, which the code after the block turns into
    // the error message.
    missingId: {
      id = R.id.blockAccount;
      LinearLayout blockAccount = ViewBindings.findChildViewById(rootView, id);
      if (blockAccount == null) {
        break missingId;
      }

      id = R.id.btnAdmin;
      MaterialButton btnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnAdmin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.rowAbout;
      // An included row is looked up as a plain View, then handed to
      // IncludeSettingsRowBinding.bind, which works with the row's own child views.
      View rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }
      // The row is wrapped immediately after it is found. If IncludeSettingsRowBinding.bind fails,
      // bind stops there without checking the later ids, and the missing-view message below is not
      // produced.
      IncludeSettingsRowBinding binding_rowAbout = IncludeSettingsRowBinding.bind(rowAbout);

      id = R.id.rowAppointments;
      View rowAppointments = ViewBindings.findChildViewById(rootView, id);
      if (rowAppointments == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_rowAppointments = IncludeSettingsRowBinding.bind(rowAppointments);

      id = R.id.rowFeedback;
      View rowFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rowFeedback == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_rowFeedback = IncludeSettingsRowBinding.bind(rowFeedback);

      id = R.id.rowLoyalty;
      View rowLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (rowLoyalty == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_rowLoyalty = IncludeSettingsRowBinding.bind(rowLoyalty);

      id = R.id.rowNotifications;
      View rowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rowNotifications == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_rowNotifications = IncludeSettingsRowBinding.bind(rowNotifications);

      id = R.id.rowOnboarding;
      View rowOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (rowOnboarding == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_rowOnboarding = IncludeSettingsRowBinding.bind(rowOnboarding);

      id = R.id.rowUpdate;
      View rowUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rowUpdate == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_rowUpdate = IncludeSettingsRowBinding.bind(rowUpdate);

      id = R.id.settingsEmail;
      TextView settingsEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmail == null) {
        break missingId;
      }

      id = R.id.settingsName;
      TextView settingsName = ViewBindings.findChildViewById(rootView, id);
      if (settingsName == null) {
        break missingId;
      }

      // Same R.id.toolbar as the other activity bindings, so the lookup depends on this layout
      // reusing that shared id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionLabel;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // A non-LinearLayout ViewGroup holding all fourteen ids passes every lookup and fails only
      // at this cast.
      return new ActivitySettingsBinding((LinearLayout) rootView, blockAccount, btnAdmin, btnLogout,
          binding_rowAbout, binding_rowAppointments, binding_rowFeedback, binding_rowLoyalty,
          binding_rowNotifications, binding_rowOnboarding, binding_rowUpdate, settingsEmail,
          settingsName, toolbar, versionLabel);
    }
    // Message names the first missing id, e.g. "Missing required view with ID:
    // de.misavex.app:id/rowUpdate".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first id to fail in lookup order is named, even when several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
