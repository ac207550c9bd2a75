/*
 * Binds item_service_card to typed references. inflate creates the tree from that layout and hands
 * its root to bind, which finds six required children and passes them, with the root, to the
 * private constructor. Five are TextViews and one is the ImageView svcImage. Any missing ID ends
 * bind with a NullPointerException naming it, and a root that is not a LinearLayout fails the
 * cast.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ItemServiceCardBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as LinearLayout rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView svcCategory;

  @NonNull
  public final TextView svcDuration;

  @NonNull
  public final ImageView svcImage;

  @NonNull
  public final TextView svcPrice;

  @NonNull
  public final TextView svcSubtitle;

  @NonNull
  public final TextView svcTitle;

  private ItemServiceCardBinding(@NonNull LinearLayout rootView, @NonNull TextView svcCategory,
      @NonNull TextView svcDuration, @NonNull ImageView svcImage, @NonNull TextView svcPrice,
      @NonNull TextView svcSubtitle, @NonNull TextView svcTitle) {
    this.rootView = rootView;
    this.svcCategory = svcCategory;
    this.svcDuration = svcDuration;
    this.svcImage = svcImage;
    this.svcPrice = svcPrice;
    this.svcSubtitle = svcSubtitle;
    this.svcTitle = svcTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching is left to the check below, so inflate
    // returns the root itself.
    View root = inflater.inflate(R.layout.item_service_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Checked in the order Category, Duration, Image, Price, Subtitle, Title; a break carries the
    // current id out of the block.
    missingId: {
      id = R.id.svcCategory;
      TextView svcCategory = ViewBindings.findChildViewById(rootView, id);
      if (svcCategory == null) {
        break missingId;
      }

      id = R.id.svcDuration;
      TextView svcDuration = ViewBindings.findChildViewById(rootView, id);
      if (svcDuration == null) {
        break missingId;
      }

      id = R.id.svcImage;
      ImageView svcImage = ViewBindings.findChildViewById(rootView, id);
      if (svcImage == null) {
        break missingId;
      }

      id = R.id.svcPrice;
      TextView svcPrice = ViewBindings.findChildViewById(rootView, id);
      if (svcPrice == null) {
        break missingId;
      }

      id = R.id.svcSubtitle;
      TextView svcSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (svcSubtitle == null) {
        break missingId;
      }

      id = R.id.svcTitle;
      TextView svcTitle = ViewBindings.findChildViewById(rootView, id);
      if (svcTitle == null) {
        break missingId;
      }

      // All six views have been found at this point, so constructing the binding needs no further
      // checks.
      return new ItemServiceCardBinding((LinearLayout) rootView, svcCategory, svcDuration, svcImage,
          svcPrice, svcSubtitle, svcTitle);
    }
    // getResourceName converts the int ID into a readable name for the message, such as
    // package:id/svcPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
