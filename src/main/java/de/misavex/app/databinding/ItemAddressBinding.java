/*
 * Binds the item_address layout, a LinearLayout root holding four text views and three
 * MaterialButton fields, to typed final fields. Both inflate overloads delegate to bind. bind
 * resolves the seven children in alphabetical id order, throws a NullPointerException naming the
 * first absent one, and otherwise builds the binding through the private constructor, so every
 * field is non-null.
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

/**
 * This class implements a ViewBinding object for an XML layout resource.
 */
public final class ItemAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is declared as TextView, so the view carrying this id must be a TextView or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView addrDefaultChip;

  @NonNull
  public final MaterialButton addrDelete;

  @NonNull
  public final MaterialButton addrEdit;

  @NonNull
  public final TextView addrLabel;

  @NonNull
  public final TextView addrLines;

  @NonNull
  public final TextView addrName;

  @NonNull
  public final MaterialButton addrSetDefault;

  /**
   * The constructor is private and does no checks of its own; bind has already rejected any null
   * view before calling it.
   */
  private ItemAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView addrDefaultChip,
      @NonNull MaterialButton addrDelete, @NonNull MaterialButton addrEdit,
      @NonNull TextView addrLabel, @NonNull TextView addrLines, @NonNull TextView addrName,
      @NonNull MaterialButton addrSetDefault) {
    this.rootView = rootView;
    this.addrDefaultChip = addrDefaultChip;
    this.addrDelete = addrDelete;
    this.addrEdit = addrEdit;
    this.addrLabel = addrLabel;
    this.addrLines = addrLines;
    this.addrName = addrName;
    this.addrSetDefault = addrSetDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false lets the parent supply layout params without adding
   * the view, which leaves the adding to the caller.
   */
  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups stop at the first miss. For example, if addrEdit and addrName are both absent, the
      // message names addrEdit and addrName is never searched.
      id = R.id.addrDefaultChip;
      TextView addrDefaultChip = ViewBindings.findChildViewById(rootView, id);
      if (addrDefaultChip == null) {
        break missingId;
      }

      id = R.id.addrDelete;
      MaterialButton addrDelete = ViewBindings.findChildViewById(rootView, id);
      if (addrDelete == null) {
        break missingId;
      }

      id = R.id.addrEdit;
      MaterialButton addrEdit = ViewBindings.findChildViewById(rootView, id);
      if (addrEdit == null) {
        break missingId;
      }

      id = R.id.addrLabel;
      TextView addrLabel = ViewBindings.findChildViewById(rootView, id);
      if (addrLabel == null) {
        break missingId;
      }

      id = R.id.addrLines;
      TextView addrLines = ViewBindings.findChildViewById(rootView, id);
      if (addrLines == null) {
        break missingId;
      }

      id = R.id.addrName;
      TextView addrName = ViewBindings.findChildViewById(rootView, id);
      if (addrName == null) {
        break missingId;
      }

      id = R.id.addrSetDefault;
      MaterialButton addrSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (addrSetDefault == null) {
        break missingId;
      }

      // The LinearLayout cast is the only type check on the root, and it runs after all seven
      // lookups have passed.
      return new ItemAddressBinding((LinearLayout) rootView, addrDefaultChip, addrDelete, addrEdit,
          addrLabel, addrLines, addrName, addrSetDefault);
    }
    // getResourceName yields a package:type/entry string, so the message names the layout entry,
    // for example one ending in id/addrEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
