/*
 * Binds the admin settings screen: a save button, a LinearLayout container, a progress bar and a
 * toolbar. Inflation goes through inflate, which delegates to bind. bind resolves the four
 * children in order and throws, naming the first one missing. The resulting holder keeps fixed
 * references to the root and these children.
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

import de.misavex.app.R;

public final class ActivityAdminSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSettingsSave;

  /**
   * Held as a LinearLayout, so callers can fill it with rows at run time through standard
   * container methods.
   */
  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ProgressBar settingsProgress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSettingsSave, @NonNull LinearLayout settingsContainer,
      @NonNull ProgressBar settingsProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSettingsSave = btnSettingsSave;
    this.settingsContainer = settingsContainer;
    this.settingsProgress = settingsProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the new root for bind; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_admin_settings, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminSettingsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // For example, if settingsContainer is absent, the first check passes and id is left at
    // R.id.settingsContainer when the block breaks.
    missingId: {
      id = R.id.btnSettingsSave;
      MaterialButton btnSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsSave == null) {
        break missingId;
      }

      id = R.id.settingsContainer;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settingsProgress;
      ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Needs a LinearLayout root; another root type throws ClassCastException on this cast.
      return new ActivityAdminSettingsBinding((LinearLayout) rootView, btnSettingsSave,
          settingsContainer, settingsProgress, toolbar);
    }
    // Only reached after a break; the resource name makes the exception say which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
