/*
 * Binds the views of the activity_admin_push_send layout to final fields: two text inputs, a send
 * button, a progress bar, a RadioGroup, two RadioButtons and the toolbar. inflate creates the tree
 * and passes it to bind. bind looks up the eight views in a fixed order and builds the binding
 * only if all are found; otherwise it throws a NullPointerException naming the first missing id.
 * The root must be a LinearLayout.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityAdminPushSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPushSend;

  @NonNull
  public final TextInputEditText pushMessage;

  @NonNull
  public final ProgressBar pushProgress;

  /**
   * The group and its two buttons are bound as separate fields, each found from the root by its
   * own id, so bind does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup pushTargetGroup;

  @NonNull
  public final TextInputEditText pushTitle;

  @NonNull
  public final RadioButton rbTargetAdmins;

  @NonNull
  public final RadioButton rbTargetAll;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminPushSendBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPushSend, @NonNull TextInputEditText pushMessage,
      @NonNull ProgressBar pushProgress, @NonNull RadioGroup pushTargetGroup,
      @NonNull TextInputEditText pushTitle, @NonNull RadioButton rbTargetAdmins,
      @NonNull RadioButton rbTargetAll, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPushSend = btnPushSend;
    this.pushMessage = pushMessage;
    this.pushProgress = pushProgress;
    this.pushTargetGroup = pushTargetGroup;
    this.pushTitle = pushTitle;
    this.rbTargetAdmins = rbTargetAdmins;
    this.rbTargetAll = rbTargetAll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminPushSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminPushSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout parameters from parent,
    // while the attaching itself is done in this method.
    View root = inflater.inflate(R.layout.activity_admin_push_send, parent, false);
    // With attachToParent true and parent null, this addView call fails, so the two must be set
    // together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminPushSendBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnPushSend;
      MaterialButton btnPushSend = ViewBindings.findChildViewById(rootView, id);
      if (btnPushSend == null) {
        break missingId;
      }

      id = R.id.pushMessage;
      TextInputEditText pushMessage = ViewBindings.findChildViewById(rootView, id);
      if (pushMessage == null) {
        break missingId;
      }

      id = R.id.pushProgress;
      ProgressBar pushProgress = ViewBindings.findChildViewById(rootView, id);
      if (pushProgress == null) {
        break missingId;
      }

      id = R.id.pushTargetGroup;
      // Found like any other view. Its RadioButtons are checked later, after pushTitle, in the
      // fixed order bind uses.
      RadioGroup pushTargetGroup = ViewBindings.findChildViewById(rootView, id);
      if (pushTargetGroup == null) {
        break missingId;
      }

      id = R.id.pushTitle;
      TextInputEditText pushTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushTitle == null) {
        break missingId;
      }

      id = R.id.rbTargetAdmins;
      RadioButton rbTargetAdmins = ViewBindings.findChildViewById(rootView, id);
      if (rbTargetAdmins == null) {
        break missingId;
      }

      id = R.id.rbTargetAll;
      RadioButton rbTargetAll = ViewBindings.findChildViewById(rootView, id);
      if (rbTargetAll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only here is rootView cast. A tree with all eight ids but a different root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityAdminPushSendBinding((LinearLayout) rootView, btnPushSend, pushMessage,
          pushProgress, pushTargetGroup, pushTitle, rbTargetAdmins, rbTargetAll, toolbar);
    }
    // Example message: "Missing required view with ID: de.misavex.app:id/pushTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
