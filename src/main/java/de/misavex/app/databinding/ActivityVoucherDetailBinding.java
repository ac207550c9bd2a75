/*
 * Binds the activity_voucher_detail layout to typed fields, so callers reach its toolbar, text
 * views, copy and share buttons, progress bar and QR image view without looking up ids themselves.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up every required
 * child by id and only then creates the immutable binding. The first child it cannot find stops
 * the lookup and raises an exception naming that id. The root must be a LinearLayout because bind
 * casts it, and getRoot returns that same view.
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

public final class ActivityVoucherDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView vdBalance;

  @NonNull
  public final MaterialButton vdBtnCopy;

  @NonNull
  public final MaterialButton vdBtnShare;

  @NonNull
  public final TextView vdCode;

  @NonNull
  public final TextView vdFace;

  @NonNull
  public final TextView vdGift;

  @NonNull
  public final TextView vdMessage;

  @NonNull
  public final ProgressBar vdProgress;

  @NonNull
  public final TextView vdQrCaption;

  @NonNull
  public final ImageView vdQrImage;

  @NonNull
  public final TextView vdStatus;

  @NonNull
  public final TextView vdValidUntil;

  /**
   * Private, so every instance comes from bind, which has already checked that no argument is
   * null; the constructor only stores them.
   */
  private ActivityVoucherDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView vdBalance, @NonNull MaterialButton vdBtnCopy,
      @NonNull MaterialButton vdBtnShare, @NonNull TextView vdCode, @NonNull TextView vdFace,
      @NonNull TextView vdGift, @NonNull TextView vdMessage, @NonNull ProgressBar vdProgress,
      @NonNull TextView vdQrCaption, @NonNull ImageView vdQrImage, @NonNull TextView vdStatus,
      @NonNull TextView vdValidUntil) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vdBalance = vdBalance;
    this.vdBtnCopy = vdBtnCopy;
    this.vdBtnShare = vdBtnShare;
    this.vdCode = vdCode;
    this.vdFace = vdFace;
    this.vdGift = vdGift;
    this.vdMessage = vdMessage;
    this.vdProgress = vdProgress;
    this.vdQrCaption = vdQrCaption;
    this.vdQrImage = vdQrImage;
    this.vdStatus = vdStatus;
    this.vdValidUntil = vdValidUntil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, but it still receives parent so it can build layout
    // params for the root. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_voucher_detail, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException, so a
      // caller passing true must supply a parent.
      parent.addView(root);
    }
    // bind runs after the attach, so when a child is missing the root has already been added to
    // parent before the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups follow the alphabetical order of the id names. If vdCode is absent, toolbar through
    // vdBtnShare are found, id stays at R.id.vdCode, the break skips the return, and the views
    // after it are never searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vdBalance;
      TextView vdBalance = ViewBindings.findChildViewById(rootView, id);
      if (vdBalance == null) {
        break missingId;
      }

      id = R.id.vdBtnCopy;
      MaterialButton vdBtnCopy = ViewBindings.findChildViewById(rootView, id);
      if (vdBtnCopy == null) {
        break missingId;
      }

      id = R.id.vdBtnShare;
      MaterialButton vdBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (vdBtnShare == null) {
        break missingId;
      }

      id = R.id.vdCode;
      TextView vdCode = ViewBindings.findChildViewById(rootView, id);
      if (vdCode == null) {
        break missingId;
      }

      id = R.id.vdFace;
      TextView vdFace = ViewBindings.findChildViewById(rootView, id);
      if (vdFace == null) {
        break missingId;
      }

      id = R.id.vdGift;
      TextView vdGift = ViewBindings.findChildViewById(rootView, id);
      if (vdGift == null) {
        break missingId;
      }

      id = R.id.vdMessage;
      TextView vdMessage = ViewBindings.findChildViewById(rootView, id);
      if (vdMessage == null) {
        break missingId;
      }

      id = R.id.vdProgress;
      ProgressBar vdProgress = ViewBindings.findChildViewById(rootView, id);
      if (vdProgress == null) {
        break missingId;
      }

      id = R.id.vdQrCaption;
      TextView vdQrCaption = ViewBindings.findChildViewById(rootView, id);
      if (vdQrCaption == null) {
        break missingId;
      }

      id = R.id.vdQrImage;
      ImageView vdQrImage = ViewBindings.findChildViewById(rootView, id);
      if (vdQrImage == null) {
        break missingId;
      }

      id = R.id.vdStatus;
      TextView vdStatus = ViewBindings.findChildViewById(rootView, id);
      if (vdStatus == null) {
        break missingId;
      }

      id = R.id.vdValidUntil;
      TextView vdValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (vdValidUntil == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityVoucherDetailBinding((LinearLayout) rootView, toolbar, vdBalance,
          vdBtnCopy, vdBtnShare, vdCode, vdFace, vdGift, vdMessage, vdProgress, vdQrCaption,
          vdQrImage, vdStatus, vdValidUntil);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // vdCode rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
