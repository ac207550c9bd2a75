/*
 * Gives typed access to the seven required views of the activity_chat layout. inflate builds the
 * layout and passes its root to bind. bind finds each view by id under that root and either
 * returns a binding with all seven fields set or throws for the first one that is missing. getRoot
 * returns that same root as a LinearLayout.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * All fields are final and are set once by the private constructor, which only bind calls.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton chatImageBtn;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final LinearLayout chatMessages;

  @NonNull
  public final ProgressBar chatProgress;

  @NonNull
  public final NestedScrollView chatScroll;

  @NonNull
  public final MaterialButton chatSend;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton chatImageBtn, @NonNull EditText chatInput,
      @NonNull LinearLayout chatMessages, @NonNull ProgressBar chatProgress,
      @NonNull NestedScrollView chatScroll, @NonNull MaterialButton chatSend,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chatImageBtn = chatImageBtn;
    this.chatInput = chatInput;
    this.chatMessages = chatMessages;
    this.chatProgress = chatProgress;
    this.chatScroll = chatScroll;
    this.chatSend = chatSend;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root and not parent, which
    // keeps the cast in bind valid. Attaching to a null parent would throw on the next line.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field-name order with toolbar last. For example, a missing chatSend is
    // reported even if toolbar is also absent.
    missingId: {
      id = R.id.chatImageBtn;
      MaterialButton chatImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatImageBtn == null) {
        break missingId;
      }

      id = R.id.chatInput;
      EditText chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chatMessages;
      LinearLayout chatMessages = ViewBindings.findChildViewById(rootView, id);
      if (chatMessages == null) {
        break missingId;
      }

      id = R.id.chatProgress;
      ProgressBar chatProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatProgress == null) {
        break missingId;
      }

      id = R.id.chatScroll;
      NestedScrollView chatScroll = ViewBindings.findChildViewById(rootView, id);
      if (chatScroll == null) {
        break missingId;
      }

      id = R.id.chatSend;
      MaterialButton chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      // The toolbar id is shared with the other layouts, and the search covers only views under
      // this rootView.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null. rootView must be a LinearLayout or
      // this cast throws ClassCastException.
      return new ActivityChatBinding((LinearLayout) rootView, chatImageBtn, chatInput,
          chatMessages, chatProgress, chatScroll, chatSend, toolbar);
    }
    // id is the last one assigned, which is the view whose lookup returned null. getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
