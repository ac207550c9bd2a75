/*
 * Gives typed access to a single post's views: title, date and body texts, an image, a progress
 * bar, a button and a toolbar. Callers obtain it from inflate, which inflates the layout and calls
 * bind, or from bind on an existing tree. bind checks every view in a fixed order and returns a
 * complete binding or throws. The fields are final, so the references stay tied to the tree that
 * was bound.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/** Single blog post detail with image, date, title and body. */
public final class ActivityBlogDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailBody;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final ImageView detailImage;

  /**
   * A MaterialButton reference; a plain Button under this ID would make bind throw
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final MaterialButton detailOpenWeb;

  @NonNull
  public final ProgressBar detailProgress;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBlogDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView detailBody,
      @NonNull TextView detailDate, @NonNull ImageView detailImage,
      @NonNull MaterialButton detailOpenWeb, @NonNull ProgressBar detailProgress,
      @NonNull TextView detailTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.detailBody = detailBody;
    this.detailDate = detailDate;
    this.detailImage = detailImage;
    this.detailOpenWeb = detailOpenWeb;
    this.detailProgress = detailProgress;
    this.detailTitle = detailTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root has no parent layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the inflated root that bind needs. Attachment
    // is done below with addView, which requires parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_blog_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlogDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each lookup searches below rootView. A null result breaks to the error path with id still
      // naming the view, so with detailImage and toolbar both absent, detailImage is reported.
      id = R.id.detailBody;
      TextView detailBody = ViewBindings.findChildViewById(rootView, id);
      if (detailBody == null) {
        break missingId;
      }

      id = R.id.detailDate;
      TextView detailDate = ViewBindings.findChildViewById(rootView, id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.detailImage;
      ImageView detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      id = R.id.detailOpenWeb;
      MaterialButton detailOpenWeb = ViewBindings.findChildViewById(rootView, id);
      if (detailOpenWeb == null) {
        break missingId;
      }

      id = R.id.detailProgress;
      ProgressBar detailProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailProgress == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException before any
      // binding is returned.
      return new ActivityBlogDetailBinding((LinearLayout) rootView, detailBody, detailDate,
          detailImage, detailOpenWeb, detailProgress, detailTitle, toolbar);
    }
    // The resource name, in package:type/entry form such as "<package>:id/detailTitle", goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
