/*
 * Binds the five views of the activity_shipping_picker layout to typed fields. Both inflate
 * overloads build the tree and pass its root to bind. bind looks up each id in field order and
 * returns a binding only if all five exist under a LinearLayout root. Otherwise it throws, naming
 * the first missing id.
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

import de.misavex.app.R;

public final class ActivityShippingPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shippingPickerEmpty;

  @NonNull
  public final ProgressBar shippingPickerProgress;

  @NonNull
  public final RecyclerView shippingPickerRecycler;

  @NonNull
  public final TextView shippingPickerSubtotal;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the found views as given; bind has already rejected any null.
   */
  private ActivityShippingPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView shippingPickerEmpty, @NonNull ProgressBar shippingPickerProgress,
      @NonNull RecyclerView shippingPickerRecycler, @NonNull TextView shippingPickerSubtotal,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.shippingPickerEmpty = shippingPickerEmpty;
    this.shippingPickerProgress = shippingPickerProgress;
    this.shippingPickerRecycler = shippingPickerRecycler;
    this.shippingPickerSubtotal = shippingPickerSubtotal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShippingPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without LayoutParams from its
    // XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShippingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not parent, comes back for bind;
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_shipping_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShippingPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set, skipping the remaining lookups
    // and the constructor.
    missingId: {
      id = R.id.shippingPickerEmpty;
      TextView shippingPickerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shippingPickerEmpty == null) {
        break missingId;
      }

      id = R.id.shippingPickerProgress;
      ProgressBar shippingPickerProgress = ViewBindings.findChildViewById(rootView, id);
      if (shippingPickerProgress == null) {
        break missingId;
      }

      id = R.id.shippingPickerRecycler;
      // RecyclerView comes from the AndroidX library, so a view with this id built from a platform
      // list class fails the assignment cast with ClassCastException.
      RecyclerView shippingPickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shippingPickerRecycler == null) {
        break missingId;
      }

      id = R.id.shippingPickerSubtotal;
      TextView shippingPickerSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (shippingPickerSubtotal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root succeeds only for a LinearLayout; another ViewGroup with all five ids
      // fails here.
      return new ActivityShippingPickerBinding((LinearLayout) rootView, shippingPickerEmpty,
          shippingPickerProgress, shippingPickerRecycler, shippingPickerSubtotal, toolbar);
    }
    // E.g. a missing list reports "Missing required view with ID:
    // de.misavex.app:id/shippingPickerRecycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
