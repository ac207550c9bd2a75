/*
 * Inflates activity_admin_simple_list and keeps references to its LinearLayout root and three
 * child views: a container layout, a progress bar and a toolbar. Both inflate overloads pass the
 * new view to bind, which finds each child by ID and builds the immutable binding, or throws a
 * NullPointerException naming the first view not found.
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

import de.misavex.app.R;

public final class ActivityAdminSimpleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout simpleContainer;

  @NonNull
  public final ProgressBar simpleProgress;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminSimpleListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout simpleContainer, @NonNull ProgressBar simpleProgress,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.simpleContainer = simpleContainer;
    this.simpleProgress = simpleProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root; parent only supplies layout
    // parameters, and the optional addView does the attaching.
    View root = inflater.inflate(R.layout.activity_admin_simple_list, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminSimpleListBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // Breaking out skips the return and reaches the exception with id pointing at the view that
    // was missing.
    missingId: {
      id = R.id.simpleContainer;
      LinearLayout simpleContainer = ViewBindings.findChildViewById(rootView, id);
      if (simpleContainer == null) {
        break missingId;
      }

      id = R.id.simpleProgress;
      ProgressBar simpleProgress = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new ActivityAdminSimpleListBinding((LinearLayout) rootView, simpleContainer,
          simpleProgress, toolbar);
    }
    // The resource name goes into the exception message in place of the raw ID number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
