/*
 * Gives typed access to the views of the activity_admin_blog_edit layout: a RadioGroup and its
 * three RadioButtons, five text input fields, an image, a spinner, three buttons, a progress bar
 * and a toolbar. inflate builds the tree from the layout resource and hands it to bind. bind
 * resolves all sixteen child ids in a fixed order and returns a binding only if each one is
 * present; otherwise it throws NullPointerException naming the first missing id. The fields are
 * final and public, so callers read and configure views directly. getRoot returns the top
 * LinearLayout.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityAdminBlogEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RadioGroup and the three RadioButtons below are each looked up by their own id, so the
   * buttons can be read or checked directly without going through the group.
   */
  @NonNull
  public final RadioGroup blogStatusGroup;

  @NonNull
  public final MaterialButton btnBlogPickGallery;

  @NonNull
  public final MaterialButton btnBlogTakePhoto;

  @NonNull
  public final MaterialButton btnSaveBlog;

  @NonNull
  public final ProgressBar editBlogProgress;

  @NonNull
  public final TextInputEditText fieldBlogBody;

  @NonNull
  public final TextInputEditText fieldBlogExcerpt;

  /**
   * Typed as TextInputEditText like the other fields, so its content comes back as text; any
   * number handling is left to the caller.
   */
  @NonNull
  public final TextInputEditText fieldBlogReadingMin;

  @NonNull
  public final TextInputEditText fieldBlogSubtitle;

  @NonNull
  public final TextInputEditText fieldBlogTitle;

  @NonNull
  public final ImageView imgBlogHero;

  @NonNull
  public final RadioButton rbBlogDraft;

  @NonNull
  public final RadioButton rbBlogPublished;

  @NonNull
  public final RadioButton rbBlogScheduled;

  @NonNull
  public final Spinner spinnerBlogCategory;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller and passes sixteen views that have all passed their null
   * checks, plus the root.
   */
  private ActivityAdminBlogEditBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup blogStatusGroup, @NonNull MaterialButton btnBlogPickGallery,
      @NonNull MaterialButton btnBlogTakePhoto, @NonNull MaterialButton btnSaveBlog,
      @NonNull ProgressBar editBlogProgress, @NonNull TextInputEditText fieldBlogBody,
      @NonNull TextInputEditText fieldBlogExcerpt, @NonNull TextInputEditText fieldBlogReadingMin,
      @NonNull TextInputEditText fieldBlogSubtitle, @NonNull TextInputEditText fieldBlogTitle,
      @NonNull ImageView imgBlogHero, @NonNull RadioButton rbBlogDraft,
      @NonNull RadioButton rbBlogPublished, @NonNull RadioButton rbBlogScheduled,
      @NonNull Spinner spinnerBlogCategory, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blogStatusGroup = blogStatusGroup;
    this.btnBlogPickGallery = btnBlogPickGallery;
    this.btnBlogTakePhoto = btnBlogTakePhoto;
    this.btnSaveBlog = btnSaveBlog;
    this.editBlogProgress = editBlogProgress;
    this.fieldBlogBody = fieldBlogBody;
    this.fieldBlogExcerpt = fieldBlogExcerpt;
    this.fieldBlogReadingMin = fieldBlogReadingMin;
    this.fieldBlogSubtitle = fieldBlogSubtitle;
    this.fieldBlogTitle = fieldBlogTitle;
    this.imgBlogHero = imgBlogHero;
    this.rbBlogDraft = rbBlogDraft;
    this.rbBlogPublished = rbBlogPublished;
    this.rbBlogScheduled = rbBlogScheduled;
    this.spinnerBlogCategory = spinnerBlogCategory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBlogEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters from the XML are not applied against a
    // container, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBlogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater. When attachToParent is true, the root is added
    // afterwards with addView, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_admin_blog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBlogEditBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in 'id'.
    int id;
    missingId: {
      // Sixteen lookups run one after another. If imgBlogHero, the eleventh, is missing, the first
      // ten succeed, the block breaks with id set to imgBlogHero, and the five later views,
      // toolbar included, are never looked up.
      id = R.id.blogStatusGroup;
      RadioGroup blogStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (blogStatusGroup == null) {
        break missingId;
      }

      id = R.id.btnBlogPickGallery;
      MaterialButton btnBlogPickGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnBlogPickGallery == null) {
        break missingId;
      }

      id = R.id.btnBlogTakePhoto;
      MaterialButton btnBlogTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnBlogTakePhoto == null) {
        break missingId;
      }

      id = R.id.btnSaveBlog;
      MaterialButton btnSaveBlog = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveBlog == null) {
        break missingId;
      }

      id = R.id.editBlogProgress;
      ProgressBar editBlogProgress = ViewBindings.findChildViewById(rootView, id);
      if (editBlogProgress == null) {
        break missingId;
      }

      id = R.id.fieldBlogBody;
      TextInputEditText fieldBlogBody = ViewBindings.findChildViewById(rootView, id);
      if (fieldBlogBody == null) {
        break missingId;
      }

      id = R.id.fieldBlogExcerpt;
      TextInputEditText fieldBlogExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (fieldBlogExcerpt == null) {
        break missingId;
      }

      id = R.id.fieldBlogReadingMin;
      TextInputEditText fieldBlogReadingMin = ViewBindings.findChildViewById(rootView, id);
      if (fieldBlogReadingMin == null) {
        break missingId;
      }

      id = R.id.fieldBlogSubtitle;
      TextInputEditText fieldBlogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldBlogSubtitle == null) {
        break missingId;
      }

      id = R.id.fieldBlogTitle;
      TextInputEditText fieldBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldBlogTitle == null) {
        break missingId;
      }

      id = R.id.imgBlogHero;
      ImageView imgBlogHero = ViewBindings.findChildViewById(rootView, id);
      if (imgBlogHero == null) {
        break missingId;
      }

      id = R.id.rbBlogDraft;
      RadioButton rbBlogDraft = ViewBindings.findChildViewById(rootView, id);
      if (rbBlogDraft == null) {
        break missingId;
      }

      id = R.id.rbBlogPublished;
      RadioButton rbBlogPublished = ViewBindings.findChildViewById(rootView, id);
      if (rbBlogPublished == null) {
        break missingId;
      }

      id = R.id.rbBlogScheduled;
      RadioButton rbBlogScheduled = ViewBindings.findChildViewById(rootView, id);
      if (rbBlogScheduled == null) {
        break missingId;
      }

      id = R.id.spinnerBlogCategory;
      Spinner spinnerBlogCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBlogCategory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element has that type; any other
      // type raises ClassCastException here.
      return new ActivityAdminBlogEditBinding((LinearLayout) rootView, blogStatusGroup,
          btnBlogPickGallery, btnBlogTakePhoto, btnSaveBlog, editBlogProgress, fieldBlogBody,
          fieldBlogExcerpt, fieldBlogReadingMin, fieldBlogSubtitle, fieldBlogTitle, imgBlogHero,
          rbBlogDraft, rbBlogPublished, rbBlogScheduled, spinnerBlogCategory, toolbar);
    }
    // Resolves the saved id to a name in package:type/entry form, so the message reads, for
    // example, "Missing required view with ID: de.misavex.app:id/spinnerBlogCategory".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
