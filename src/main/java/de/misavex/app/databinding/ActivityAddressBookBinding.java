/*
 * Gives typed access to the address book layout. inflate builds it from
 * R.layout.activity_address_book and passes the root to bind, which finds four children: an
 * empty-state LinearLayout, a RecyclerView, an ExtendedFloatingActionButton and a Toolbar. With
 * the root, these go into final fields through the private constructor.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.misavex.app.R;

public final class ActivityAddressBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addrEmpty;

  /**
   * RecyclerView from AndroidX; the layout must declare this class or a subclass for the ID.
   */
  @NonNull
  public final RecyclerView addrRecycler;

  /**
   * ExtendedFloatingActionButton from Material Components; any other widget type under this ID
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final ExtendedFloatingActionButton btnAddAddress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, so all four children are non-null in any instance.
   */
  private ActivityAddressBookBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addrEmpty, @NonNull RecyclerView addrRecycler,
      @NonNull ExtendedFloatingActionButton btnAddAddress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addrEmpty = addrEmpty;
    this.addrRecycler = addrRecycler;
    this.btnAddAddress = btnAddAddress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBookBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root, not the parent. The parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_address_book, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBookBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id on the ID that failed; checks run addrEmpty, addrRecycler,
    // btnAddAddress, toolbar.
    missingId: {
      id = R.id.addrEmpty;
      LinearLayout addrEmpty = ViewBindings.findChildViewById(rootView, id);
      if (addrEmpty == null) {
        break missingId;
      }

      id = R.id.addrRecycler;
      RecyclerView addrRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addrRecycler == null) {
        break missingId;
      }

      id = R.id.btnAddAddress;
      ExtendedFloatingActionButton btnAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAddress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityAddressBookBinding((LinearLayout) rootView, addrEmpty, addrRecycler,
          btnAddAddress, toolbar);
    }
    // Reached only on a break; getResourceName gives the readable name and throws if the ID is
    // unresolvable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
