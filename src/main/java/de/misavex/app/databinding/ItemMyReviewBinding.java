/*
 * Binds the item_my_review layout to typed references. inflate builds the view tree from that
 * layout and hands its root to bind, which looks up eight required children by ID and passes them,
 * with the root, to the private constructor. Callers then reach the children through the public
 * final fields and the root through getRoot. If the layout lacks any of the eight IDs, or its root
 * is not a LinearLayout, bind fails instead of returning a partly filled binding.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemMyReviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemReviewBody;

  @NonNull
  public final TextView itemReviewDate;

  @NonNull
  public final MaterialButton itemReviewDelete;

  @NonNull
  public final ImageView itemReviewImage;

  @NonNull
  public final TextView itemReviewProductTitle;

  @NonNull
  public final TextView itemReviewStars;

  @NonNull
  public final TextView itemReviewTitle;

  @NonNull
  public final TextView itemReviewVerified;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null.
   */
  private ItemMyReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView itemReviewBody,
      @NonNull TextView itemReviewDate, @NonNull MaterialButton itemReviewDelete,
      @NonNull ImageView itemReviewImage, @NonNull TextView itemReviewProductTitle,
      @NonNull TextView itemReviewStars, @NonNull TextView itemReviewTitle,
      @NonNull TextView itemReviewVerified) {
    this.rootView = rootView;
    this.itemReviewBody = itemReviewBody;
    this.itemReviewDate = itemReviewDate;
    this.itemReviewDelete = itemReviewDelete;
    this.itemReviewImage = itemReviewImage;
    this.itemReviewProductTitle = itemReviewProductTitle;
    this.itemReviewStars = itemReviewStars;
    this.itemReviewTitle = itemReviewTitle;
    this.itemReviewVerified = itemReviewVerified;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but with attachToRoot false, so parent supplies layout params while
    // the returned View stays the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_my_review, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null here because addView
    // is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyReviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first child not found,
    // in the order Body, Date, Delete, Image, ProductTitle, Stars, Title, Verified.
    missingId: {
      id = R.id.itemReviewBody;
      TextView itemReviewBody = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewBody == null) {
        break missingId;
      }

      id = R.id.itemReviewDate;
      TextView itemReviewDate = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewDate == null) {
        break missingId;
      }

      id = R.id.itemReviewDelete;
      MaterialButton itemReviewDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewDelete == null) {
        break missingId;
      }

      id = R.id.itemReviewImage;
      ImageView itemReviewImage = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewImage == null) {
        break missingId;
      }

      id = R.id.itemReviewProductTitle;
      TextView itemReviewProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewProductTitle == null) {
        break missingId;
      }

      id = R.id.itemReviewStars;
      TextView itemReviewStars = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewStars == null) {
        break missingId;
      }

      id = R.id.itemReviewTitle;
      TextView itemReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewTitle == null) {
        break missingId;
      }

      id = R.id.itemReviewVerified;
      TextView itemReviewVerified = ViewBindings.findChildViewById(rootView, id);
      if (itemReviewVerified == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the root passed to bind
      // to be a LinearLayout.
      return new ItemMyReviewBinding((LinearLayout) rootView, itemReviewBody, itemReviewDate,
          itemReviewDelete, itemReviewImage, itemReviewProductTitle, itemReviewStars,
          itemReviewTitle, itemReviewVerified);
    }
    // For example, if itemReviewStars is absent, the message ends with a name of the form
    // package:id/itemReviewStars.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
