/*
 * Binds the four views of the activity_admin_blog_list layout: a RecyclerView, a progress bar, an
 * add button and a toolbar. inflate creates the tree and passes it to bind, which looks up each id
 * and either returns a complete binding or throws NullPointerException naming the first id it
 * could not find. getRoot returns the top LinearLayout for display.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAdminBlogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adminBlogList;

  @NonNull
  public final ProgressBar adminBlogProgress;

  @NonNull
  public final MaterialButton btnAddPost;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private ActivityAdminBlogListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView adminBlogList, @NonNull ProgressBar adminBlogProgress,
      @NonNull MaterialButton btnAddPost, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminBlogList = adminBlogList;
    this.adminBlogProgress = adminBlogProgress;
    this.btnAddPost = btnAddPost;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBlogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters; attaching happens through addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_blog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBlogListBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in 'id'.
    int id;
    missingId: {
      // Order matters for the error: when adminBlogList is missing, the block exits at once and
      // the three later ids are not checked.
      id = R.id.adminBlogList;
      RecyclerView adminBlogList = ViewBindings.findChildViewById(rootView, id);
      if (adminBlogList == null) {
        break missingId;
      }

      id = R.id.adminBlogProgress;
      ProgressBar adminBlogProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminBlogProgress == null) {
        break missingId;
      }

      id = R.id.btnAddPost;
      MaterialButton btnAddPost = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPost == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException.
      return new ActivityAdminBlogListBinding((LinearLayout) rootView, adminBlogList,
          adminBlogProgress, btnAddPost, toolbar);
    }
    // id still holds the failed lookup, for example adminBlogProgress, which getResourceName
    // renders as de.misavex.app:id/adminBlogProgress in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
