/*
 * Inflates activity_admin_users and holds references to its LinearLayout root plus a toolbar, a
 * container layout, a progress bar and a TabLayout. The inflate overloads hand the new view to
 * bind, which checks the children by ID in field order and either constructs the binding or throws
 * naming the first missing one. After construction every field is final and non-null, so the
 * binding holds no changing state.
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

public final class ActivityAdminUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout usersContainer;

  @NonNull
  public final ProgressBar usersProgress;

  @NonNull
  public final TabLayout usersTabs;

  private ActivityAdminUsersBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout usersContainer, @NonNull ProgressBar usersProgress,
      @NonNull TabLayout usersTabs) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.usersContainer = usersContainer;
    this.usersProgress = usersProgress;
    this.usersTabs = usersTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater hands back the layout root; parent, if given, only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.activity_admin_users, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call fail.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminUsersBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    // A null lookup result breaks out with id still holding that view's ID, so the code after the
    // block can report it.
    missingId: {
      id = R.id.toolbar;
      // The toolbar is checked first here, so a layout missing both the toolbar and usersTabs
      // reports the toolbar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usersContainer;
      LinearLayout usersContainer = ViewBindings.findChildViewById(rootView, id);
      if (usersContainer == null) {
        break missingId;
      }

      id = R.id.usersProgress;
      ProgressBar usersProgress = ViewBindings.findChildViewById(rootView, id);
      if (usersProgress == null) {
        break missingId;
      }

      id = R.id.usersTabs;
      TabLayout usersTabs = ViewBindings.findChildViewById(rootView, id);
      if (usersTabs == null) {
        break missingId;
      }

      // Reached only with all four views present; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityAdminUsersBinding((LinearLayout) rootView, toolbar, usersContainer,
          usersProgress, usersTabs);
    }
    // Translates the failing ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
