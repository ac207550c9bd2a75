/*
 * Binds the views of the activity_admin_customers layout: a search field, a RecyclerView list, a
 * progress bar, an empty-state container and a toolbar. The two inflate methods create the view
 * tree and pass its root to bind. bind resolves the five views in a fixed order and throws, naming
 * the first one it cannot find, before any binding is built. The private constructor stores the
 * views in final fields, so callers get either a complete binding or an exception.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

/**
 * ViewBinding für den Admin → Kundenverwaltung-Screen.
 */
public final class ActivityAdminCustomersBinding implements ViewBinding {
  /**
   * The LinearLayout root given to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a LinearLayout rather than a single view, so what it shows is set in the layout;
   * callers toggle the container as a whole.
   */
  @NonNull
  public final LinearLayout adminCustomersEmpty;

  @NonNull
  public final RecyclerView adminCustomersList;

  @NonNull
  public final ProgressBar adminCustomersProgress;

  /**
   * A TextInputEditText from the Material library; the layout element must be this type or a
   * subclass, or the lookup result fails its cast.
   */
  @NonNull
  public final TextInputEditText adminCustomersSearch;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminCustomersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adminCustomersEmpty, @NonNull RecyclerView adminCustomersList,
      @NonNull ProgressBar adminCustomersProgress,
      @NonNull TextInputEditText adminCustomersSearch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminCustomersEmpty = adminCustomersEmpty;
    this.adminCustomersList = adminCustomersList;
    this.adminCustomersProgress = adminCustomersProgress;
    this.adminCustomersSearch = adminCustomersSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the new root instead of parent; addView then
    // attaches it only when asked and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_admin_customers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminCustomersBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so the error names the missing one.
    int id;
    // A null from any lookup jumps past the return to the throw, with id pointing at the missing
    // view.
    missingId: {
      id = R.id.adminCustomersEmpty;
      LinearLayout adminCustomersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (adminCustomersEmpty == null) {
        break missingId;
      }

      id = R.id.adminCustomersList;
      RecyclerView adminCustomersList = ViewBindings.findChildViewById(rootView, id);
      if (adminCustomersList == null) {
        break missingId;
      }

      id = R.id.adminCustomersProgress;
      ProgressBar adminCustomersProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminCustomersProgress == null) {
        break missingId;
      }

      id = R.id.adminCustomersSearch;
      TextInputEditText adminCustomersSearch = ViewBindings.findChildViewById(rootView, id);
      if (adminCustomersSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root element of the layout must be a LinearLayout for this cast to succeed.
      return new ActivityAdminCustomersBinding((LinearLayout) rootView, adminCustomersEmpty,
          adminCustomersList, adminCustomersProgress, adminCustomersSearch, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
