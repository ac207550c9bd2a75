/*
 * Binds the activity_admin_bons layout's container LinearLayout, progress bar, TabLayout and
 * toolbar to final fields. inflate builds the tree and calls bind, and bind checks the four ids in
 * sequence. It returns a binding only when all four are found, and otherwise throws
 * NullPointerException with the resource name of the first id that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.misavex.app.R;

public final class ActivityAdminBonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bonsContainer;

  @NonNull
  public final ProgressBar bonsProgress;

  @NonNull
  public final TabLayout bonsTabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, so every field is non-null once an instance exists.
   */
  private ActivityAdminBonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bonsContainer, @NonNull ProgressBar bonsProgress,
      @NonNull TabLayout bonsTabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bonsContainer = bonsContainer;
    this.bonsProgress = bonsProgress;
    this.bonsTabs = bonsTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, addView does the attaching, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_admin_bons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBonsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in 'id'.
    int id;
    missingId: {
      // bonsContainer is checked first, so if it is absent, the error names it even when the other
      // three views are missing as well.
      id = R.id.bonsContainer;
      LinearLayout bonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonsContainer == null) {
        break missingId;
      }

      id = R.id.bonsProgress;
      ProgressBar bonsProgress = ViewBindings.findChildViewById(rootView, id);
      if (bonsProgress == null) {
        break missingId;
      }

      id = R.id.bonsTabs;
      TabLayout bonsTabs = ViewBindings.findChildViewById(rootView, id);
      if (bonsTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAdminBonsBinding((LinearLayout) rootView, bonsContainer, bonsProgress,
          bonsTabs, toolbar);
    }
    // Converts the id of the first missing view into its full resource name, for example
    // de.misavex.app:id/bonsTabs, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
