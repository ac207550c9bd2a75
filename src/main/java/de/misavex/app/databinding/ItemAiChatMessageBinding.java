/*
 * Binds the item_ai_chat_message layout, whose LinearLayout root must contain seven children of
 * fixed classes: TextViews, a FrameLayout, a MaterialButton and two Space views. inflate creates
 * the root and hands it to bind. bind looks the ids up in field order and stops at the first
 * absent one with a NullPointerException naming it. Otherwise it stores all seven in final fields
 * through the private constructor.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemAiChatMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView botAvatar;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout bubbleCard;

  @NonNull
  public final TextView bubbleText;

  @NonNull
  public final MaterialButton ctaButton;

  /**
   * spacerBot and spacerUser must both be Space views; a different class under either id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final Space spacerBot;

  @NonNull
  public final Space spacerUser;

  @NonNull
  public final TextView timestampText;

  private ItemAiChatMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView botAvatar,
      @NonNull FrameLayout bubbleCard, @NonNull TextView bubbleText,
      @NonNull MaterialButton ctaButton, @NonNull Space spacerBot, @NonNull Space spacerUser,
      @NonNull TextView timestampText) {
    this.rootView = rootView;
    this.botAvatar = botAvatar;
    this.bubbleCard = bubbleCard;
    this.bubbleText = bubbleText;
    this.ctaButton = ctaButton;
    this.spacerBot = spacerBot;
    this.spacerUser = spacerUser;
    this.timestampText = timestampText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a root that has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value the item root; the parent, if any, still provides layout
    // params.
    View root = inflater.inflate(R.layout.item_ai_chat_message, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiChatMessageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If ctaButton and timestampText were both absent, ctaButton is checked first and is the one
    // named in the exception.
    missingId: {
      id = R.id.botAvatar;
      TextView botAvatar = ViewBindings.findChildViewById(rootView, id);
      if (botAvatar == null) {
        break missingId;
      }

      id = R.id.bubbleCard;
      FrameLayout bubbleCard = ViewBindings.findChildViewById(rootView, id);
      if (bubbleCard == null) {
        break missingId;
      }

      id = R.id.bubbleText;
      TextView bubbleText = ViewBindings.findChildViewById(rootView, id);
      if (bubbleText == null) {
        break missingId;
      }

      id = R.id.ctaButton;
      MaterialButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.spacerBot;
      // The Space cast is applied at this assignment.
      Space spacerBot = ViewBindings.findChildViewById(rootView, id);
      if (spacerBot == null) {
        break missingId;
      }

      id = R.id.spacerUser;
      Space spacerUser = ViewBindings.findChildViewById(rootView, id);
      if (spacerUser == null) {
        break missingId;
      }

      id = R.id.timestampText;
      TextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; another type throws ClassCastException even after
      // every child was found.
      return new ItemAiChatMessageBinding((LinearLayout) rootView, botAvatar, bubbleCard, bubbleText,
          ctaButton, spacerBot, spacerUser, timestampText);
    }
    // getResourceName turns the failing id into a package:id/name string, for example one ending
    // in id/bubbleCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
