/*
 * Binds the item_admin_inventory layout, whose LinearLayout root holds an image, a title, a
 * warning text, an editable stock field, and minus and plus buttons. inflate creates the view tree
 * and passes it to bind; bind can also wrap a view inflated elsewhere. bind looks up the six
 * children in a fixed order and throws on the first one it cannot find, so every public field of a
 * returned binding is non-null.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemAdminInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemInvImage;

  @NonNull
  public final MaterialButton itemInvMinus;

  @NonNull
  public final MaterialButton itemInvPlus;

  /**
   * An EditText rather than a TextView, so its content can be typed into directly as well as set
   * from code.
   */
  @NonNull
  public final EditText itemInvStock;

  @NonNull
  public final TextView itemInvTitle;

  @NonNull
  public final TextView itemInvWarn;

  private ItemAdminInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemInvImage, @NonNull MaterialButton itemInvMinus,
      @NonNull MaterialButton itemInvPlus, @NonNull EditText itemInvStock,
      @NonNull TextView itemInvTitle, @NonNull TextView itemInvWarn) {
    this.rootView = rootView;
    this.itemInvImage = itemInvImage;
    this.itemInvMinus = itemInvMinus;
    this.itemInvPlus = itemInvPlus;
    this.itemInvStock = itemInvStock;
    this.itemInvTitle = itemInvTitle;
    this.itemInvWarn = itemInvWarn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null, no layout parameters are derived; when it is given, they are. Either
    // way the view is added only if attachToParent is true, and a true flag with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_admin_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminInventoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.itemInvImage;
      ImageView itemInvImage = ViewBindings.findChildViewById(rootView, id);
      if (itemInvImage == null) {
        break missingId;
      }

      id = R.id.itemInvMinus;
      MaterialButton itemInvMinus = ViewBindings.findChildViewById(rootView, id);
      if (itemInvMinus == null) {
        break missingId;
      }

      id = R.id.itemInvPlus;
      MaterialButton itemInvPlus = ViewBindings.findChildViewById(rootView, id);
      if (itemInvPlus == null) {
        break missingId;
      }

      // The lookup is generic, so the declared EditText type decides what is expected. A view of
      // another class under this id fails the assignment with a ClassCastException rather than
      // with the missing-view error.
      id = R.id.itemInvStock;
      EditText itemInvStock = ViewBindings.findChildViewById(rootView, id);
      if (itemInvStock == null) {
        break missingId;
      }

      id = R.id.itemInvTitle;
      TextView itemInvTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemInvTitle == null) {
        break missingId;
      }

      id = R.id.itemInvWarn;
      TextView itemInvWarn = ViewBindings.findChildViewById(rootView, id);
      if (itemInvWarn == null) {
        break missingId;
      }

      return new ItemAdminInventoryBinding((LinearLayout) rootView, itemInvImage, itemInvMinus,
          itemInvPlus, itemInvStock, itemInvTitle, itemInvWarn);
    }
    // The message carries the full name, e.g. "de.misavex.app:id/itemInvWarn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
