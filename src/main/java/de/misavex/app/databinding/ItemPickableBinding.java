/*
 * Binds item_pickable. inflate creates the tree, bind finds its three required children (an
 * ImageView, a plain View and a TextView), and the private constructor stores them with the
 * LinearLayout root. A missing child stops bind with a NullPointerException naming that ID.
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

public final class ItemPickableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pickCheck;

  /**
   * Declared as a plain View, so bind accepts any view type under this ID.
   */
  @NonNull
  public final View pickColor;

  @NonNull
  public final TextView pickLabel;

  private ItemPickableBinding(@NonNull LinearLayout rootView, @NonNull ImageView pickCheck,
      @NonNull View pickColor, @NonNull TextView pickLabel) {
    this.rootView = rootView;
    this.pickCheck = pickCheck;
    this.pickColor = pickColor;
    this.pickLabel = pickLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the inflated root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_pickable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickableBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    // Lookups run pickCheck, pickColor, pickLabel; if both pickCheck and pickLabel are absent, the
    // message names pickCheck because it is tried first.
    missingId: {
      id = R.id.pickCheck;
      ImageView pickCheck = ViewBindings.findChildViewById(rootView, id);
      if (pickCheck == null) {
        break missingId;
      }

      id = R.id.pickColor;
      View pickColor = ViewBindings.findChildViewById(rootView, id);
      if (pickColor == null) {
        break missingId;
      }

      id = R.id.pickLabel;
      TextView pickLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails.
      return new ItemPickableBinding((LinearLayout) rootView, pickCheck, pickColor, pickLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
