/*
 * Binds the item_notification layout in the same way. inflate builds the tree, and bind finds five
 * required children (three TextViews, an ImageView and a plain View) under the root before the
 * private constructor stores them with the root. Any missing ID makes bind throw, so a returned
 * binding always has every field set.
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

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notifBody;

  @NonNull
  public final ImageView notifIcon;

  @NonNull
  public final TextView notifTime;

  @NonNull
  public final TextView notifTitle;

  /**
   * Typed only as View, so bind accepts any view class that the layout places under this ID.
   */
  @NonNull
  public final View notifUnreadDot;

  private ItemNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView notifBody,
      @NonNull ImageView notifIcon, @NonNull TextView notifTime, @NonNull TextView notifTitle,
      @NonNull View notifUnreadDot) {
    this.rootView = rootView;
    this.notifBody = notifBody;
    this.notifIcon = notifIcon;
    this.notifTime = notifTime;
    this.notifTitle = notifTitle;
    this.notifUnreadDot = notifUnreadDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets parent supply layout params; the return
    // value is the inflated root, not parent.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    // attachToParent true requires a non-null parent, since the inflated root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // The lookups run in the order Body, Icon, Time, Title, UnreadDot, and id is overwritten
    // before each one, so after a break it holds the ID of the first view not found.
    missingId: {
      id = R.id.notifBody;
      TextView notifBody = ViewBindings.findChildViewById(rootView, id);
      if (notifBody == null) {
        break missingId;
      }

      id = R.id.notifIcon;
      ImageView notifIcon = ViewBindings.findChildViewById(rootView, id);
      if (notifIcon == null) {
        break missingId;
      }

      id = R.id.notifTime;
      TextView notifTime = ViewBindings.findChildViewById(rootView, id);
      if (notifTime == null) {
        break missingId;
      }

      id = R.id.notifTitle;
      TextView notifTitle = ViewBindings.findChildViewById(rootView, id);
      if (notifTitle == null) {
        break missingId;
      }

      id = R.id.notifUnreadDot;
      View notifUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (notifUnreadDot == null) {
        break missingId;
      }

      // The cast means a root that is not a LinearLayout fails here even when every child was
      // found.
      return new ItemNotificationBinding((LinearLayout) rootView, notifBody, notifIcon, notifTime,
          notifTitle, notifUnreadDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
