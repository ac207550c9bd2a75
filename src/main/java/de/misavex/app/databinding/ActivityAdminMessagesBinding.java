/*
 * Holds typed references to the views of the admin messages layout: an empty-state text, a
 * progress bar, a RecyclerView list, tabs and a toolbar. Either inflate variant builds the view
 * tree from R.layout.activity_admin_messages and passes the root to bind. bind resolves every
 * child by ID and only then calls the private constructor, so callers get either a fully populated
 * binding or an exception. getRoot returns the LinearLayout root of that tree.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messagesEmpty;

  @NonNull
  public final ProgressBar messagesProgress;

  @NonNull
  public final RecyclerView messagesRecycler;

  @NonNull
  public final TabLayout messagesTabs;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messagesEmpty, @NonNull ProgressBar messagesProgress,
      @NonNull RecyclerView messagesRecycler, @NonNull TabLayout messagesTabs,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.messagesEmpty = messagesEmpty;
    this.messagesProgress = messagesProgress;
    this.messagesRecycler = messagesRecycler;
    this.messagesTabs = messagesTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates without a parent, so the root gets no parent-derived layout
   * parameters and is not attached anywhere.
   */
  @NonNull
  public static ActivityAdminMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The root is added to parent below only when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminMessagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messagesEmpty;
      TextView messagesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (messagesEmpty == null) {
        break missingId;
      }

      id = R.id.messagesProgress;
      ProgressBar messagesProgress = ViewBindings.findChildViewById(rootView, id);
      if (messagesProgress == null) {
        break missingId;
      }

      id = R.id.messagesRecycler;
      RecyclerView messagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecycler == null) {
        break missingId;
      }

      id = R.id.messagesTabs;
      TabLayout messagesTabs = ViewBindings.findChildViewById(rootView, id);
      if (messagesTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAdminMessagesBinding((LinearLayout) rootView, messagesEmpty,
          messagesProgress, messagesRecycler, messagesTabs, toolbar);
    }
    // Reached only through a break: id holds the first ID whose lookup returned null. Its resource
    // name, in package:type/entry form, becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
