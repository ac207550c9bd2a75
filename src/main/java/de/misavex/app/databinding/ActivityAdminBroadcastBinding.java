/*
 * Binds the nine views of the activity_admin_broadcast layout, which are an input field, three
 * radio buttons with their group, a send button, a progress bar, a result text and a toolbar, to
 * final fields of one object. inflate creates the view tree and hands the root to bind, and bind
 * can also take a root inflated elsewhere. bind stops at the first view it cannot find and throws
 * instead of returning a partly filled binding. The radio buttons are looked up one by one, so
 * each is reachable without going through the group.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * ViewBinding für den Admin-Broadcast-Screen.
 */
public final class ActivityAdminBroadcastBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view to pass to setContentView or to add to a
   * container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText broadcastBody;

  @NonNull
  public final ProgressBar broadcastProgress;

  @NonNull
  public final TextView broadcastResult;

  @NonNull
  public final RadioButton broadcastSegActive;

  @NonNull
  public final RadioButton broadcastSegAll;

  @NonNull
  public final RadioButton broadcastSegInactive;

  @NonNull
  public final RadioGroup broadcastSegment;

  @NonNull
  public final MaterialButton broadcastSendBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Three RadioButton parameters follow one another, so swapping two of them still compiles but
   * binds the wrong button to a field; the order must follow the fields.
   */
  private ActivityAdminBroadcastBinding(@NonNull LinearLayout rootView,
      @NonNull EditText broadcastBody, @NonNull ProgressBar broadcastProgress,
      @NonNull TextView broadcastResult, @NonNull RadioButton broadcastSegActive,
      @NonNull RadioButton broadcastSegAll, @NonNull RadioButton broadcastSegInactive,
      @NonNull RadioGroup broadcastSegment, @NonNull MaterialButton broadcastSendBtn,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.broadcastBody = broadcastBody;
    this.broadcastProgress = broadcastProgress;
    this.broadcastResult = broadcastResult;
    this.broadcastSegActive = broadcastSegActive;
    this.broadcastSegAll = broadcastSegAll;
    this.broadcastSegInactive = broadcastSegInactive;
    this.broadcastSegment = broadcastSegment;
    this.broadcastSendBtn = broadcastSendBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the result is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent in place of the new root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_admin_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBroadcastBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so the error names the missing one.
    int id;
    // Lookups run in a fixed order, so when several views are absent, the exception names the
    // first one in that order.
    missingId: {
      id = R.id.broadcastBody;
      EditText broadcastBody = ViewBindings.findChildViewById(rootView, id);
      if (broadcastBody == null) {
        break missingId;
      }

      id = R.id.broadcastProgress;
      ProgressBar broadcastProgress = ViewBindings.findChildViewById(rootView, id);
      if (broadcastProgress == null) {
        break missingId;
      }

      id = R.id.broadcastResult;
      TextView broadcastResult = ViewBindings.findChildViewById(rootView, id);
      if (broadcastResult == null) {
        break missingId;
      }

      id = R.id.broadcastSegActive;
      RadioButton broadcastSegActive = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSegActive == null) {
        break missingId;
      }

      id = R.id.broadcastSegAll;
      RadioButton broadcastSegAll = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSegAll == null) {
        break missingId;
      }

      id = R.id.broadcastSegInactive;
      RadioButton broadcastSegInactive = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSegInactive == null) {
        break missingId;
      }

      // The group is looked up after its buttons and separately from them; each button must carry
      // its own id in the layout, because it is not reached through the group.
      id = R.id.broadcastSegment;
      RadioGroup broadcastSegment = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSegment == null) {
        break missingId;
      }

      id = R.id.broadcastSendBtn;
      MaterialButton broadcastSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSendBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root element; any other root type throws a
      // ClassCastException.
      return new ActivityAdminBroadcastBinding((LinearLayout) rootView, broadcastBody,
          broadcastProgress, broadcastResult, broadcastSegActive, broadcastSegAll,
          broadcastSegInactive, broadcastSegment, broadcastSendBtn, toolbar);
    }
    // getResourceName gives the package:type/name form, so a missing body field would read as
    // de.misavex.app:id/broadcastBody in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null, so this exception is the only failure a caller of bind or inflate
    // has to expect for an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
