/*
 * Wraps the item_admin_blog layout, whose root is a LinearLayout, and exposes its date, status,
 * subtitle and title text views and its menu button as typed fields. Callers either inflate the
 * layout through one of the inflate methods or hand an already inflated view to bind. Both paths
 * end in bind, which finds each child by id and builds the instance. A missing child makes bind
 * throw a NullPointerException naming it, so a returned binding always has all five fields set.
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

public final class ItemAdminBlogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemBlogDate;

  @NonNull
  public final MaterialButton itemBlogMenu;

  @NonNull
  public final TextView itemBlogStatus;

  @NonNull
  public final TextView itemBlogSubtitle;

  @NonNull
  public final TextView itemBlogTitle;

  /**
   * Private, so bind is the only way to get an instance; bind passes in only views it has already
   * checked for null.
   */
  private ItemAdminBlogBinding(@NonNull LinearLayout rootView, @NonNull TextView itemBlogDate,
      @NonNull MaterialButton itemBlogMenu, @NonNull TextView itemBlogStatus,
      @NonNull TextView itemBlogSubtitle, @NonNull TextView itemBlogTitle) {
    this.rootView = rootView;
    this.itemBlogDate = itemBlogDate;
    this.itemBlogMenu = itemBlogMenu;
    this.itemBlogStatus = itemBlogStatus;
    this.itemBlogSubtitle = itemBlogSubtitle;
    this.itemBlogTitle = itemBlogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attaching
    // is left off here and done by hand below. If attachToParent is true and parent is null, the
    // addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_admin_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminBlogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.itemBlogDate;
      TextView itemBlogDate = ViewBindings.findChildViewById(rootView, id);
      if (itemBlogDate == null) {
        break missingId;
      }

      id = R.id.itemBlogMenu;
      MaterialButton itemBlogMenu = ViewBindings.findChildViewById(rootView, id);
      if (itemBlogMenu == null) {
        break missingId;
      }

      id = R.id.itemBlogStatus;
      TextView itemBlogStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemBlogStatus == null) {
        break missingId;
      }

      id = R.id.itemBlogSubtitle;
      TextView itemBlogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemBlogSubtitle == null) {
        break missingId;
      }

      id = R.id.itemBlogTitle;
      TextView itemBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemBlogTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout, as the layout root is. Any other view type
      // throws a ClassCastException here, after all children were already found.
      return new ItemAdminBlogBinding((LinearLayout) rootView, itemBlogDate, itemBlogMenu,
          itemBlogStatus, itemBlogSubtitle, itemBlogTitle);
    }
    // The full resource name, e.g. "de.misavex.app:id/itemBlogTitle", makes the message name the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
