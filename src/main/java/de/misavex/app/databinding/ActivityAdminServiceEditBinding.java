/*
 * Holds typed references to every input of the admin service editing form: its buttons, text
 * fields, image preview, two switches, progress bar and toolbar. Both inflate methods load the
 * layout and pass its root to bind. bind checks twenty-one children one by one, stops at the first
 * absent ID and reports it by resource name. When all are present, bind hands them to the private
 * constructor in a fixed order. The fields are final and public, so screen code reads the form
 * straight from this holder, which performs no validation of its own.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityAdminServiceEditBinding implements ViewBinding {
  /**
   * The root itself, returned by getRoot; bind casts it to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSaveService;

  @NonNull
  public final MaterialButton btnSvcPickGallery;

  @NonNull
  public final MaterialButton btnSvcTakePhoto;

  @NonNull
  public final ProgressBar editServiceProgress;

  /**
   * The text fields hold only text; this class neither parses nor checks what is entered, so any
   * conversion happens in the code that reads them.
   */
  @NonNull
  public final TextInputEditText fieldSvcAftercare;

  @NonNull
  public final TextInputEditText fieldSvcCategory;

  /**
   * Like the duration, price and minimum age fields, this is a text input; converting its contents
   * to a number is left to the caller.
   */
  @NonNull
  public final TextInputEditText fieldSvcCleanupBuffer;

  @NonNull
  public final TextInputEditText fieldSvcContraindications;

  @NonNull
  public final TextInputEditText fieldSvcDescription;

  @NonNull
  public final TextInputEditText fieldSvcDuration;

  @NonNull
  public final TextInputEditText fieldSvcMinAge;

  @NonNull
  public final TextInputEditText fieldSvcPrep;

  @NonNull
  public final TextInputEditText fieldSvcPrice;

  @NonNull
  public final TextInputEditText fieldSvcSkinConcerns;

  @NonNull
  public final TextInputEditText fieldSvcSkinTypes;

  @NonNull
  public final TextInputEditText fieldSvcSubtitle;

  @NonNull
  public final TextInputEditText fieldSvcTitle;

  /**
   * The only image view here; it sits beside the gallery and camera buttons, but this class does
   * not connect them.
   */
  @NonNull
  public final ImageView imgSvcPreview;

  /**
   * MaterialSwitch exposes its on or off state through isChecked and setChecked; both switches
   * start in whatever state the layout declares.
   */
  @NonNull
  public final MaterialSwitch switchSvcPregnancySafe;

  @NonNull
  public final MaterialSwitch switchSvcRequiresAnamnese;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Thirteen parameters share the TextInputEditText type, so swapping two of them in a call still
   * compiles yet binds the wrong field; keep the order in bind matching this list.
   */
  private ActivityAdminServiceEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSaveService, @NonNull MaterialButton btnSvcPickGallery,
      @NonNull MaterialButton btnSvcTakePhoto, @NonNull ProgressBar editServiceProgress,
      @NonNull TextInputEditText fieldSvcAftercare, @NonNull TextInputEditText fieldSvcCategory,
      @NonNull TextInputEditText fieldSvcCleanupBuffer,
      @NonNull TextInputEditText fieldSvcContraindications,
      @NonNull TextInputEditText fieldSvcDescription, @NonNull TextInputEditText fieldSvcDuration,
      @NonNull TextInputEditText fieldSvcMinAge, @NonNull TextInputEditText fieldSvcPrep,
      @NonNull TextInputEditText fieldSvcPrice, @NonNull TextInputEditText fieldSvcSkinConcerns,
      @NonNull TextInputEditText fieldSvcSkinTypes, @NonNull TextInputEditText fieldSvcSubtitle,
      @NonNull TextInputEditText fieldSvcTitle, @NonNull ImageView imgSvcPreview,
      @NonNull MaterialSwitch switchSvcPregnancySafe,
      @NonNull MaterialSwitch switchSvcRequiresAnamnese, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSaveService = btnSaveService;
    this.btnSvcPickGallery = btnSvcPickGallery;
    this.btnSvcTakePhoto = btnSvcTakePhoto;
    this.editServiceProgress = editServiceProgress;
    this.fieldSvcAftercare = fieldSvcAftercare;
    this.fieldSvcCategory = fieldSvcCategory;
    this.fieldSvcCleanupBuffer = fieldSvcCleanupBuffer;
    this.fieldSvcContraindications = fieldSvcContraindications;
    this.fieldSvcDescription = fieldSvcDescription;
    this.fieldSvcDuration = fieldSvcDuration;
    this.fieldSvcMinAge = fieldSvcMinAge;
    this.fieldSvcPrep = fieldSvcPrep;
    this.fieldSvcPrice = fieldSvcPrice;
    this.fieldSvcSkinConcerns = fieldSvcSkinConcerns;
    this.fieldSvcSkinTypes = fieldSvcSkinTypes;
    this.fieldSvcSubtitle = fieldSvcSubtitle;
    this.fieldSvcTitle = fieldSvcTitle;
    this.imgSvcPreview = imgSvcPreview;
    this.switchSvcPregnancySafe = switchSvcPregnancySafe;
    this.switchSvcRequiresAnamnese = switchSvcRequiresAnamnese;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminServiceEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root free for setContentView or
    // similar.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminServiceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the new root instead of the parent, which bind requires, while the
    // parent still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_admin_service_edit, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminServiceEditBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // The order of checks decides which ID gets reported. For example, if both imgSvcPreview and
    // toolbar are missing, the eighteenth check fails first, so only imgSvcPreview is named, and
    // toolbar surfaces on the next run.
    missingId: {
      id = R.id.btnSaveService;
      MaterialButton btnSaveService = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveService == null) {
        break missingId;
      }

      id = R.id.btnSvcPickGallery;
      MaterialButton btnSvcPickGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnSvcPickGallery == null) {
        break missingId;
      }

      id = R.id.btnSvcTakePhoto;
      MaterialButton btnSvcTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnSvcTakePhoto == null) {
        break missingId;
      }

      id = R.id.editServiceProgress;
      ProgressBar editServiceProgress = ViewBindings.findChildViewById(rootView, id);
      if (editServiceProgress == null) {
        break missingId;
      }

      id = R.id.fieldSvcAftercare;
      TextInputEditText fieldSvcAftercare = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcAftercare == null) {
        break missingId;
      }

      id = R.id.fieldSvcCategory;
      TextInputEditText fieldSvcCategory = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcCategory == null) {
        break missingId;
      }

      id = R.id.fieldSvcCleanupBuffer;
      TextInputEditText fieldSvcCleanupBuffer = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcCleanupBuffer == null) {
        break missingId;
      }

      id = R.id.fieldSvcContraindications;
      TextInputEditText fieldSvcContraindications = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcContraindications == null) {
        break missingId;
      }

      id = R.id.fieldSvcDescription;
      TextInputEditText fieldSvcDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcDescription == null) {
        break missingId;
      }

      id = R.id.fieldSvcDuration;
      TextInputEditText fieldSvcDuration = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcDuration == null) {
        break missingId;
      }

      id = R.id.fieldSvcMinAge;
      TextInputEditText fieldSvcMinAge = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcMinAge == null) {
        break missingId;
      }

      id = R.id.fieldSvcPrep;
      TextInputEditText fieldSvcPrep = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcPrep == null) {
        break missingId;
      }

      id = R.id.fieldSvcPrice;
      TextInputEditText fieldSvcPrice = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcPrice == null) {
        break missingId;
      }

      id = R.id.fieldSvcSkinConcerns;
      TextInputEditText fieldSvcSkinConcerns = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcSkinConcerns == null) {
        break missingId;
      }

      id = R.id.fieldSvcSkinTypes;
      TextInputEditText fieldSvcSkinTypes = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcSkinTypes == null) {
        break missingId;
      }

      id = R.id.fieldSvcSubtitle;
      TextInputEditText fieldSvcSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcSubtitle == null) {
        break missingId;
      }

      id = R.id.fieldSvcTitle;
      TextInputEditText fieldSvcTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldSvcTitle == null) {
        break missingId;
      }

      id = R.id.imgSvcPreview;
      ImageView imgSvcPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgSvcPreview == null) {
        break missingId;
      }

      id = R.id.switchSvcPregnancySafe;
      MaterialSwitch switchSvcPregnancySafe = ViewBindings.findChildViewById(rootView, id);
      if (switchSvcPregnancySafe == null) {
        break missingId;
      }

      id = R.id.switchSvcRequiresAnamnese;
      MaterialSwitch switchSvcRequiresAnamnese = ViewBindings.findChildViewById(rootView, id);
      if (switchSvcRequiresAnamnese == null) {
        break missingId;
      }

      // The twenty-first and last check; passing it means every field can be filled.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly; the LinearLayout cast
      // throws ClassCastException if the root is some other view type.
      return new ActivityAdminServiceEditBinding((LinearLayout) rootView, btnSaveService,
          btnSvcPickGallery, btnSvcTakePhoto, editServiceProgress, fieldSvcAftercare,
          fieldSvcCategory, fieldSvcCleanupBuffer, fieldSvcContraindications, fieldSvcDescription,
          fieldSvcDuration, fieldSvcMinAge, fieldSvcPrep, fieldSvcPrice, fieldSvcSkinConcerns,
          fieldSvcSkinTypes, fieldSvcSubtitle, fieldSvcTitle, imgSvcPreview, switchSvcPregnancySafe,
          switchSvcRequiresAnamnese, toolbar);
    }
    // Only reached through a break, with id still holding the failed lookup's resource, so the
    // message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
