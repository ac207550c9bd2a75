/*
 * Gives typed access to the favourite staff picker layout, which holds a toolbar, a RecyclerView,
 * its progress and empty-state views, and a removal button. Both inflate overloads end in bind.
 * bind resolves five ids in order and builds the binding only if all are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityFavoriteStaffPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRemoveFavorite;

  @NonNull
  public final TextView staffEmpty;

  @NonNull
  public final ProgressBar staffProgress;

  @NonNull
  public final RecyclerView staffRecycler;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and used only by bind after each lookup has succeeded, so no field here can be null.
   */
  private ActivityFavoriteStaffPickerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnRemoveFavorite, @NonNull TextView staffEmpty,
      @NonNull ProgressBar staffProgress, @NonNull RecyclerView staffRecycler,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnRemoveFavorite = btnRemoveFavorite;
    this.staffEmpty = staffEmpty;
    this.staffProgress = staffProgress;
    this.staffRecycler = staffRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteStaffPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteStaffPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that bind receives its root. Attaching,
    // if requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_favorite_staff_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteStaffPickerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it identifies the view that could not be
    // found.
    missingId: {
      id = R.id.btnRemoveFavorite;
      MaterialButton btnRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFavorite == null) {
        break missingId;
      }

      id = R.id.staffEmpty;
      TextView staffEmpty = ViewBindings.findChildViewById(rootView, id);
      if (staffEmpty == null) {
        break missingId;
      }

      id = R.id.staffProgress;
      ProgressBar staffProgress = ViewBindings.findChildViewById(rootView, id);
      if (staffProgress == null) {
        break missingId;
      }

      id = R.id.staffRecycler;
      RecyclerView staffRecycler = ViewBindings.findChildViewById(rootView, id);
      if (staffRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind only works on trees whose top view is a
      // LinearLayout.
      return new ActivityFavoriteStaffPickerBinding((LinearLayout) rootView, btnRemoveFavorite,
          staffEmpty, staffProgress, staffRecycler, toolbar);
    }
    // Runs only when a lookup broke out of the block. getResourceName converts the integer id to
    // its declared name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
