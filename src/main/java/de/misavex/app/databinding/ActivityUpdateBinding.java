/*
 * Wraps the activity_update layout in an object with typed references to its ten required child
 * views: two buttons, a toolbar, five text views, an icon and a progress bar. Both inflate
 * overloads inflate the layout and forward its root to bind. Bind checks the ids one at a time and
 * builds the object only when all ten are present; otherwise it throws with the name of the first
 * missing id. The layout root must be a LinearLayout, because bind casts it.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * Kept as LinearLayout so getRoot can return that type; it is the same view that was passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final MaterialButton btnRecheck;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView updateChangelogBody;

  @NonNull
  public final TextView updateChangelogVersion;

  @NonNull
  public final ImageView updateIcon;

  @NonNull
  public final ProgressBar updateProgress;

  @NonNull
  public final TextView updateState;

  @NonNull
  public final TextView updateStatus;

  @NonNull
  public final TextView updateVersions;

  /**
   * Private, so bind is the only way to get an instance, and every argument that reaches here has
   * passed a null check.
   */
  private ActivityUpdateBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDownload,
      @NonNull MaterialButton btnRecheck, @NonNull Toolbar toolbar,
      @NonNull TextView updateChangelogBody, @NonNull TextView updateChangelogVersion,
      @NonNull ImageView updateIcon, @NonNull ProgressBar updateProgress,
      @NonNull TextView updateState, @NonNull TextView updateStatus,
      @NonNull TextView updateVersions) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnRecheck = btnRecheck;
    this.toolbar = toolbar;
    this.updateChangelogBody = updateChangelogBody;
    this.updateChangelogVersion = updateChangelogVersion;
    this.updateIcon = updateIcon;
    this.updateProgress = updateProgress;
    this.updateState = updateState;
    this.updateStatus = updateStatus;
    this.updateVersions = updateVersions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the caller must place
   * getRoot() in a view tree itself.
   */
  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root rather than parent.
    // Attaching is then done here, which needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow this order and stop at the first null: if updateIcon and updateStatus were
    // both absent, the search ends at updateIcon, the sixth check, and updateStatus is never
    // looked up.
    missingId: {
      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnRecheck;
      MaterialButton btnRecheck = ViewBindings.findChildViewById(rootView, id);
      if (btnRecheck == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updateChangelogBody;
      TextView updateChangelogBody = ViewBindings.findChildViewById(rootView, id);
      if (updateChangelogBody == null) {
        break missingId;
      }

      id = R.id.updateChangelogVersion;
      TextView updateChangelogVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateChangelogVersion == null) {
        break missingId;
      }

      id = R.id.updateIcon;
      ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.updateProgress;
      ProgressBar updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      id = R.id.updateState;
      TextView updateState = ViewBindings.findChildViewById(rootView, id);
      if (updateState == null) {
        break missingId;
      }

      id = R.id.updateStatus;
      TextView updateStatus = ViewBindings.findChildViewById(rootView, id);
      if (updateStatus == null) {
        break missingId;
      }

      id = R.id.updateVersions;
      TextView updateVersions = ViewBindings.findChildViewById(rootView, id);
      if (updateVersions == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ActivityUpdateBinding((LinearLayout) rootView, btnDownload, btnRecheck, toolbar,
          updateChangelogBody, updateChangelogVersion, updateIcon, updateProgress, updateState,
          updateStatus, updateVersions);
    }
    // Gives the full resource name, e.g. "de.misavex.app:id/updateStatus", so the message states which
    // required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
