/*
 * Inflates activity_ai_concierge and keeps references to its LinearLayout root and six children: a
 * send MaterialButton, a RecyclerView, a TextInputEditText, a LinearLayout, a HorizontalScrollView
 * and a MaterialToolbar. Both inflate overloads hand the new tree to bind, which looks up each
 * child by ID in a fixed order and either builds the binding or throws for the first one it cannot
 * find. The fields are final and set once, so a binding stays tied to the single view tree it was
 * created from.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityAiConciergeBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the given view to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final TextInputEditText inputMessage;

  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final HorizontalScrollView suggestionsRow;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityAiConciergeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSend,
      @NonNull RecyclerView chatList, @NonNull TextInputEditText inputMessage,
      @NonNull LinearLayout suggestionsContainer, @NonNull HorizontalScrollView suggestionsRow,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.chatList = chatList;
    this.inputMessage = inputMessage;
    this.suggestionsContainer = suggestionsContainer;
    this.suggestionsRow = suggestionsRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiConciergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiConciergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind needs; a parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_ai_concierge, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiConciergeBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // Any null lookup breaks out of this block with id left on the missing view, so the code after
    // it can report that exact view.
    missingId: {
      id = R.id.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.chatList;
      RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.inputMessage;
      TextInputEditText inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.suggestionsContainer;
      // suggestionsContainer and suggestionsRow are each searched for from rootView, so each ID
      // must be present under the root and match its declared type.
      LinearLayout suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      id = R.id.suggestionsRow;
      HorizontalScrollView suggestionsRow = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This ID must resolve to a MaterialToolbar, not just any Toolbar, or the assignment throws
      // ClassCastException.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all six lookups return views; the root must be a LinearLayout for the
      // cast to succeed.
      return new ActivityAiConciergeBinding((LinearLayout) rootView, btnSend, chatList,
          inputMessage, suggestionsContainer, suggestionsRow, toolbar);
    }
    // The resource name of the missing ID goes into the exception message, replacing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
