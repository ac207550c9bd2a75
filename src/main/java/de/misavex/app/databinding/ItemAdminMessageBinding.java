/*
 * Binds the item_admin_message layout: a LinearLayout root with text views for body, meta, name
 * and subject, mark-read and reply buttons, and a plain View named amUnreadDot. Both inflate
 * overloads funnel into bind, the only place the private constructor is called. bind looks up all
 * seven children in the order they appear below and throws a NullPointerException naming the first
 * one it misses. It never returns a partly filled binding.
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

public final class ItemAdminMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amBody;

  @NonNull
  public final MaterialButton amMarkRead;

  @NonNull
  public final TextView amMeta;

  @NonNull
  public final TextView amName;

  @NonNull
  public final MaterialButton amReply;

  @NonNull
  public final TextView amSubject;

  /**
   * Typed only as View, so any view class placed under this id satisfies the lookup; callers get
   * View methods alone without a cast.
   */
  @NonNull
  public final View amUnreadDot;

  private ItemAdminMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView amBody,
      @NonNull MaterialButton amMarkRead, @NonNull TextView amMeta, @NonNull TextView amName,
      @NonNull MaterialButton amReply, @NonNull TextView amSubject, @NonNull View amUnreadDot) {
    this.rootView = rootView;
    this.amBody = amBody;
    this.amMarkRead = amMarkRead;
    this.amMeta = amMeta;
    this.amName = amName;
    this.amReply = amReply;
    this.amSubject = amSubject;
    this.amUnreadDot = amUnreadDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated row unattached and with no parent-derived layout parameters; adding it
    // to a container is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admin_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.amBody;
      TextView amBody = ViewBindings.findChildViewById(rootView, id);
      if (amBody == null) {
        break missingId;
      }

      id = R.id.amMarkRead;
      MaterialButton amMarkRead = ViewBindings.findChildViewById(rootView, id);
      if (amMarkRead == null) {
        break missingId;
      }

      id = R.id.amMeta;
      TextView amMeta = ViewBindings.findChildViewById(rootView, id);
      if (amMeta == null) {
        break missingId;
      }

      id = R.id.amName;
      TextView amName = ViewBindings.findChildViewById(rootView, id);
      if (amName == null) {
        break missingId;
      }

      id = R.id.amReply;
      MaterialButton amReply = ViewBindings.findChildViewById(rootView, id);
      if (amReply == null) {
        break missingId;
      }

      id = R.id.amSubject;
      TextView amSubject = ViewBindings.findChildViewById(rootView, id);
      if (amSubject == null) {
        break missingId;
      }

      // Last of seven lookups; by now id has been overwritten six times. Only a failure here
      // leaves it at R.id.amUnreadDot for the message below.
      id = R.id.amUnreadDot;
      View amUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (amUnreadDot == null) {
        break missingId;
      }

      // The LinearLayout cast is the one check not covered by the missing-id path; a root of
      // another view type fails here with a ClassCastException.
      return new ItemAdminMessageBinding((LinearLayout) rootView, amBody, amMarkRead, amMeta,
          amName, amReply, amSubject, amUnreadDot);
    }
    // Yields the full name, e.g. "de.misavex.app:id/amSubject", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
