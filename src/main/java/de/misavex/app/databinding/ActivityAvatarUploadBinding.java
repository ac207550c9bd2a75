/*
 * Gives typed access to the avatar screen's preview image, progress bar, three action buttons and
 * toolbar. Callers get an instance from inflate, which inflates the layout and hands its root to
 * bind, or call bind directly on an existing view tree. bind either finds every view or throws, so
 * a returned binding never holds a null field.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/** Upload layout for choosing/removing a user avatar. */
public final class ActivityAvatarUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned once in bind from a lookup typed as ImageView; a view of an unrelated class under
   * this ID makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageView avatarPreview;

  @NonNull
  public final ProgressBar avatarProgress;

  @NonNull
  public final MaterialButton btnPick;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final MaterialButton btnTake;

  /**
   * This is the androidx.appcompat Toolbar, so the layout's element must be that class or a
   * subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityAvatarUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarPreview, @NonNull ProgressBar avatarProgress,
      @NonNull MaterialButton btnPick, @NonNull MaterialButton btnRemove,
      @NonNull MaterialButton btnTake, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatarPreview = avatarPreview;
    this.avatarProgress = avatarProgress;
    this.btnPick = btnPick;
    this.btnRemove = btnRemove;
    this.btnTake = btnTake;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached until the caller
    // attaches it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the inflated layout itself. Attaching happens only
    // below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_avatar_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarUploadBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order is fixed: if avatarPreview and btnTake are both absent, the error names
      // avatarPreview.
      id = R.id.avatarPreview;
      ImageView avatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreview == null) {
        break missingId;
      }

      id = R.id.avatarProgress;
      ProgressBar avatarProgress = ViewBindings.findChildViewById(rootView, id);
      if (avatarProgress == null) {
        break missingId;
      }

      id = R.id.btnPick;
      MaterialButton btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnTake;
      MaterialButton btnTake = ViewBindings.findChildViewById(rootView, id);
      if (btnTake == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAvatarUploadBinding((LinearLayout) rootView, avatarPreview, avatarProgress,
          btnPick, btnRemove, btnTake, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
