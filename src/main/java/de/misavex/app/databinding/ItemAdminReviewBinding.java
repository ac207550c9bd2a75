/*
 * Gives typed access to the views of the item_admin_review layout. inflate builds the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up eight required
 * children by id and passes them, with the root, to the private constructor, which stores them in
 * public final fields. If any child is absent bind throws instead of returning, so a binding never
 * carries a null view, and the root must be a LinearLayout because bind casts it.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemAdminReviewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton arApprove;

  @NonNull
  public final TextView arMeta;

  @NonNull
  public final MaterialButton arReject;

  @NonNull
  public final TextView arReply;

  @NonNull
  public final MaterialButton arReplyBtn;

  @NonNull
  public final TextView arStars;

  @NonNull
  public final TextView arTarget;

  @NonNull
  public final TextView arText;

  /**
   * Private, so every instance comes from bind after all eight lookups have succeeded.
   */
  private ItemAdminReviewBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton arApprove,
      @NonNull TextView arMeta, @NonNull MaterialButton arReject, @NonNull TextView arReply,
      @NonNull MaterialButton arReplyBtn, @NonNull TextView arStars, @NonNull TextView arTarget,
      @NonNull TextView arText) {
    this.rootView = rootView;
    this.arApprove = arApprove;
    this.arMeta = arMeta;
    this.arReject = arReject;
    this.arReply = arReply;
    this.arReplyBtn = arReplyBtn;
    this.arStars = arStars;
    this.arTarget = arTarget;
    this.arText = arText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the item root bind needs; passing
    // parent still lets the root receive layout params from it.
    View root = inflater.inflate(R.layout.item_admin_review, parent, false);
    if (attachToParent) {
      // Attaching happens here instead, which requires parent to be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminReviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookup order fixes which id is reported: if arMeta and arText were both absent, the break at
    // arMeta fires first and the message names arMeta.
    missingId: {
      id = R.id.arApprove;
      MaterialButton arApprove = ViewBindings.findChildViewById(rootView, id);
      if (arApprove == null) {
        break missingId;
      }

      id = R.id.arMeta;
      TextView arMeta = ViewBindings.findChildViewById(rootView, id);
      if (arMeta == null) {
        break missingId;
      }

      id = R.id.arReject;
      MaterialButton arReject = ViewBindings.findChildViewById(rootView, id);
      if (arReject == null) {
        break missingId;
      }

      id = R.id.arReply;
      TextView arReply = ViewBindings.findChildViewById(rootView, id);
      if (arReply == null) {
        break missingId;
      }

      id = R.id.arReplyBtn;
      MaterialButton arReplyBtn = ViewBindings.findChildViewById(rootView, id);
      if (arReplyBtn == null) {
        break missingId;
      }

      id = R.id.arStars;
      TextView arStars = ViewBindings.findChildViewById(rootView, id);
      if (arStars == null) {
        break missingId;
      }

      id = R.id.arTarget;
      TextView arTarget = ViewBindings.findChildViewById(rootView, id);
      if (arTarget == null) {
        break missingId;
      }

      id = R.id.arText;
      TextView arText = ViewBindings.findChildViewById(rootView, id);
      if (arText == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ItemAdminReviewBinding((LinearLayout) rootView, arApprove, arMeta, arReject,
          arReply, arReplyBtn, arStars, arTarget, arText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
