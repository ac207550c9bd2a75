/*
 * Binds the activity_chat_image_viewer layout to typed fields for its progress bar, its two
 * buttons, its image view and its toolbar. inflate creates the layout and hands the new root to
 * bind. bind resolves all five views by id under that root, so the returned binding has no null
 * field; otherwise it throws naming the first id it could not find. The root, which must be a
 * LinearLayout, comes back from getRoot.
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

public final class ActivityChatImageViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar chatImageProgress;

  @NonNull
  public final MaterialButton chatImageSaveBtn;

  @NonNull
  public final MaterialButton chatImageShareBtn;

  @NonNull
  public final ImageView chatImageView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatImageViewerBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar chatImageProgress, @NonNull MaterialButton chatImageSaveBtn,
      @NonNull MaterialButton chatImageShareBtn, @NonNull ImageView chatImageView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chatImageProgress = chatImageProgress;
    this.chatImageSaveBtn = chatImageSaveBtn;
    this.chatImageShareBtn = chatImageShareBtn;
    this.chatImageView = chatImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, and parent, if given, only
    // provides layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatImageViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The five lookups stop at the first null, so at most one missing id is ever reported per
    // call.
    missingId: {
      id = R.id.chatImageProgress;
      ProgressBar chatImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatImageProgress == null) {
        break missingId;
      }

      id = R.id.chatImageSaveBtn;
      MaterialButton chatImageSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatImageSaveBtn == null) {
        break missingId;
      }

      id = R.id.chatImageShareBtn;
      MaterialButton chatImageShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatImageShareBtn == null) {
        break missingId;
      }

      id = R.id.chatImageView;
      ImageView chatImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatImageView == null) {
        break missingId;
      }

      // A view with this id but not of class Toolbar makes this assignment throw
      // ClassCastException rather than take the missing-view path.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast and constructor run only when all five views were found, in the same order as the
      // constructor's parameters.
      return new ActivityChatImageViewerBinding((LinearLayout) rootView, chatImageProgress,
          chatImageSaveBtn, chatImageShareBtn, chatImageView, toolbar);
    }
    // Because id is reassigned right before each lookup and each break follows immediately, id
    // names the view that was not found. For example, a missing chatImageView reports that id,
    // after the progress bar and both buttons were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
