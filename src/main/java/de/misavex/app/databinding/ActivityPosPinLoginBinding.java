/*
 * Holds typed references to five child views of the activity_pos_pin_login layout, whose root is a
 * FrameLayout rather than the LinearLayout the other bindings expect. inflate creates the tree and
 * passes its root to bind. bind finds each id in a fixed order and either builds the instance or
 * throws, naming the first absent id.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

@SuppressWarnings("deprecation")
public final class ActivityPosPinLoginBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns that type and bind requires the root to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is the view found under the root for the id of the same name, never null
   * once constructed.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView pinDisplay;

  @NonNull
  public final GridLayout pinPad;

  @NonNull
  public final TextView userInfo;

  /**
   * Private so instances come only from bind after every lookup has succeeded.
   */
  private ActivityPosPinLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView errorText,
      @NonNull ProgressBar loadingBar, @NonNull TextView pinDisplay, @NonNull GridLayout pinPad,
      @NonNull TextView userInfo) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.loadingBar = loadingBar;
    this.pinDisplay = pinDisplay;
    this.pinPad = pinPad;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPosPinLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPosPinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params. The root is added by addView afterwards, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_pos_pin_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView, not rootView itself. Passing a root that is not a
   * FrameLayout fails with ClassCastException at the constructor call.
   */
  @NonNull
  public static ActivityPosPinLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if pinPad is absent, the first three lookups succeed, the fourth breaks out
    // with id set to R.id.pinPad, and userInfo is never looked up.
    missingId: {
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.pinDisplay;
      TextView pinDisplay = ViewBindings.findChildViewById(rootView, id);
      if (pinDisplay == null) {
        break missingId;
      }

      id = R.id.pinPad;
      GridLayout pinPad = ViewBindings.findChildViewById(rootView, id);
      if (pinPad == null) {
        break missingId;
      }

      id = R.id.userInfo;
      TextView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views of their declared types.
      return new ActivityPosPinLoginBinding((FrameLayout) rootView, errorText, loadingBar,
          pinDisplay, pinPad, userInfo);
    }
    // Resolves the failed id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
