/*
 * Binds the views of the activity_admin_product_edit layout to typed final fields, so callers
 * reach each button, text field, switch, image and the toolbar without their own id lookups. A
 * caller either inflates the layout through one of the inflate methods, which pass the new tree on
 * to bind, or calls bind on a tree it already holds. bind looks up 28 views one by one in a fixed
 * order and builds the binding only when every lookup succeeds. The first id not found ends the
 * search and is thrown as a NullPointerException carrying that id's resource name. The root view
 * itself must be a LinearLayout, since bind casts it to one.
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

public final class ActivityAdminProductEditBinding implements ViewBinding {
  /**
   * The view passed to bind, held under the LinearLayout type it was cast to; getRoot returns this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once by the private constructor. bind reaches that
   * constructor only after each lookup returned a non-null view, so these fields need no null
   * checks for the life of the binding.
   */
  @NonNull
  public final MaterialButton btnPickGallery;

  @NonNull
  public final MaterialButton btnSaveProduct;

  @NonNull
  public final MaterialButton btnTakePhoto;

  @NonNull
  public final ProgressBar editProductProgress;

  /**
   * The fields run in alphabetical order of their ids, which is also the order bind checks them
   * in. A missing view earlier in that order is reported before one later in it.
   */
  @NonNull
  public final TextInputEditText fieldAllergens;

  @NonNull
  public final TextInputEditText fieldApplication;

  @NonNull
  public final TextInputEditText fieldBrand;

  @NonNull
  public final TextInputEditText fieldCategory;

  @NonNull
  public final TextInputEditText fieldContraindications;

  @NonNull
  public final TextInputEditText fieldDescription;

  @NonNull
  public final TextInputEditText fieldIngredients;

  @NonNull
  public final TextInputEditText fieldPoints;

  @NonNull
  public final TextInputEditText fieldPrice;

  @NonNull
  public final TextInputEditText fieldSalePrice;

  @NonNull
  public final TextInputEditText fieldShortDesc;

  @NonNull
  public final TextInputEditText fieldSizeG;

  @NonNull
  public final TextInputEditText fieldSizeMl;

  @NonNull
  public final TextInputEditText fieldSkinConcerns;

  @NonNull
  public final TextInputEditText fieldSkinTypes;

  @NonNull
  public final TextInputEditText fieldStock;

  @NonNull
  public final TextInputEditText fieldTitle;

  @NonNull
  public final TextInputEditText fieldUsageDuration;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final MaterialSwitch switchCrueltyFree;

  @NonNull
  public final MaterialSwitch switchParabenFree;

  @NonNull
  public final MaterialSwitch switchPregnancySafe;

  @NonNull
  public final MaterialSwitch switchVegan;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so a binding can only come from bind. It does no checks of its own and relies on bind
   * having found every view; its arguments are in the same order as the fields.
   */
  private ActivityAdminProductEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPickGallery, @NonNull MaterialButton btnSaveProduct,
      @NonNull MaterialButton btnTakePhoto, @NonNull ProgressBar editProductProgress,
      @NonNull TextInputEditText fieldAllergens, @NonNull TextInputEditText fieldApplication,
      @NonNull TextInputEditText fieldBrand, @NonNull TextInputEditText fieldCategory,
      @NonNull TextInputEditText fieldContraindications, @NonNull TextInputEditText fieldDescription,
      @NonNull TextInputEditText fieldIngredients, @NonNull TextInputEditText fieldPoints,
      @NonNull TextInputEditText fieldPrice, @NonNull TextInputEditText fieldSalePrice,
      @NonNull TextInputEditText fieldShortDesc, @NonNull TextInputEditText fieldSizeG,
      @NonNull TextInputEditText fieldSizeMl, @NonNull TextInputEditText fieldSkinConcerns,
      @NonNull TextInputEditText fieldSkinTypes, @NonNull TextInputEditText fieldStock,
      @NonNull TextInputEditText fieldTitle, @NonNull TextInputEditText fieldUsageDuration,
      @NonNull ImageView imgPreview, @NonNull MaterialSwitch switchCrueltyFree,
      @NonNull MaterialSwitch switchParabenFree, @NonNull MaterialSwitch switchPregnancySafe,
      @NonNull MaterialSwitch switchVegan, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPickGallery = btnPickGallery;
    this.btnSaveProduct = btnSaveProduct;
    this.btnTakePhoto = btnTakePhoto;
    this.editProductProgress = editProductProgress;
    this.fieldAllergens = fieldAllergens;
    this.fieldApplication = fieldApplication;
    this.fieldBrand = fieldBrand;
    this.fieldCategory = fieldCategory;
    this.fieldContraindications = fieldContraindications;
    this.fieldDescription = fieldDescription;
    this.fieldIngredients = fieldIngredients;
    this.fieldPoints = fieldPoints;
    this.fieldPrice = fieldPrice;
    this.fieldSalePrice = fieldSalePrice;
    this.fieldShortDesc = fieldShortDesc;
    this.fieldSizeG = fieldSizeG;
    this.fieldSizeMl = fieldSizeMl;
    this.fieldSkinConcerns = fieldSkinConcerns;
    this.fieldSkinTypes = fieldSkinTypes;
    this.fieldStock = fieldStock;
    this.fieldTitle = fieldTitle;
    this.fieldUsageDuration = fieldUsageDuration;
    this.imgPreview = imgPreview;
    this.switchCrueltyFree = switchCrueltyFree;
    this.switchParabenFree = switchParabenFree;
    this.switchPregnancySafe = switchPregnancySafe;
    this.switchVegan = switchVegan;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root LinearLayout, the top of the inflated or bound tree, for callers that need
   * the whole layout as one view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. With no parent, the
   * root's layout attributes are not turned into layout parameters.
   */
  @NonNull
  public static ActivityAdminProductEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method then calls addView on
   * it directly.
   */
  @NonNull
  public static ActivityAdminProductEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for attaching. Passing
    // parent still lets the root's layout attributes become layout parameters for that parent
    // type.
    View root = inflater.inflate(R.layout.activity_admin_product_edit, parent, false);
    // The root is added as the last child of parent before bind runs. If bind then throws for a
    // missing id, the root stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind both finds the child views and checks the root type, so inflate fails in the same ways
    // bind does.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout and that contains every required id. Extra
   * views are ignored, and a tree lacking a view fails at the first absent id.
   */
  @NonNull
  public static ActivityAdminProductEditBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The label lets any failed lookup skip the constructor call with a single break, with no flag
    // or nested ifs.
    missingId: {
      // ViewBindings.findChildViewById searches the views below rootView and skips rootView
      // itself, so an id carried only by the root counts as missing.
      id = R.id.btnPickGallery;
      MaterialButton btnPickGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnPickGallery == null) {
        break missingId;
      }

      id = R.id.btnSaveProduct;
      MaterialButton btnSaveProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProduct == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      MaterialButton btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.editProductProgress;
      ProgressBar editProductProgress = ViewBindings.findChildViewById(rootView, id);
      if (editProductProgress == null) {
        break missingId;
      }

      id = R.id.fieldAllergens;
      TextInputEditText fieldAllergens = ViewBindings.findChildViewById(rootView, id);
      if (fieldAllergens == null) {
        break missingId;
      }

      id = R.id.fieldApplication;
      TextInputEditText fieldApplication = ViewBindings.findChildViewById(rootView, id);
      if (fieldApplication == null) {
        break missingId;
      }

      id = R.id.fieldBrand;
      TextInputEditText fieldBrand = ViewBindings.findChildViewById(rootView, id);
      if (fieldBrand == null) {
        break missingId;
      }

      id = R.id.fieldCategory;
      TextInputEditText fieldCategory = ViewBindings.findChildViewById(rootView, id);
      if (fieldCategory == null) {
        break missingId;
      }

      id = R.id.fieldContraindications;
      TextInputEditText fieldContraindications = ViewBindings.findChildViewById(rootView, id);
      if (fieldContraindications == null) {
        break missingId;
      }

      id = R.id.fieldDescription;
      TextInputEditText fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.fieldIngredients;
      TextInputEditText fieldIngredients = ViewBindings.findChildViewById(rootView, id);
      if (fieldIngredients == null) {
        break missingId;
      }

      id = R.id.fieldPoints;
      TextInputEditText fieldPoints = ViewBindings.findChildViewById(rootView, id);
      if (fieldPoints == null) {
        break missingId;
      }

      id = R.id.fieldPrice;
      TextInputEditText fieldPrice = ViewBindings.findChildViewById(rootView, id);
      if (fieldPrice == null) {
        break missingId;
      }

      id = R.id.fieldSalePrice;
      TextInputEditText fieldSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (fieldSalePrice == null) {
        break missingId;
      }

      id = R.id.fieldShortDesc;
      TextInputEditText fieldShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (fieldShortDesc == null) {
        break missingId;
      }

      id = R.id.fieldSizeG;
      TextInputEditText fieldSizeG = ViewBindings.findChildViewById(rootView, id);
      if (fieldSizeG == null) {
        break missingId;
      }

      id = R.id.fieldSizeMl;
      TextInputEditText fieldSizeMl = ViewBindings.findChildViewById(rootView, id);
      if (fieldSizeMl == null) {
        break missingId;
      }

      id = R.id.fieldSkinConcerns;
      TextInputEditText fieldSkinConcerns = ViewBindings.findChildViewById(rootView, id);
      if (fieldSkinConcerns == null) {
        break missingId;
      }

      id = R.id.fieldSkinTypes;
      TextInputEditText fieldSkinTypes = ViewBindings.findChildViewById(rootView, id);
      if (fieldSkinTypes == null) {
        break missingId;
      }

      id = R.id.fieldStock;
      TextInputEditText fieldStock = ViewBindings.findChildViewById(rootView, id);
      if (fieldStock == null) {
        break missingId;
      }

      id = R.id.fieldTitle;
      TextInputEditText fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.fieldUsageDuration;
      TextInputEditText fieldUsageDuration = ViewBindings.findChildViewById(rootView, id);
      if (fieldUsageDuration == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.switchCrueltyFree;
      MaterialSwitch switchCrueltyFree = ViewBindings.findChildViewById(rootView, id);
      if (switchCrueltyFree == null) {
        break missingId;
      }

      id = R.id.switchParabenFree;
      MaterialSwitch switchParabenFree = ViewBindings.findChildViewById(rootView, id);
      if (switchParabenFree == null) {
        break missingId;
      }

      id = R.id.switchPregnancySafe;
      MaterialSwitch switchPregnancySafe = ViewBindings.findChildViewById(rootView, id);
      if (switchPregnancySafe == null) {
        break missingId;
      }

      id = R.id.switchVegan;
      MaterialSwitch switchVegan = ViewBindings.findChildViewById(rootView, id);
      if (switchVegan == null) {
        break missingId;
      }

      // Last lookup. If toolbar and fieldPrice were both missing, fieldPrice would be reported,
      // because the checks stop at the first failure in this fixed order.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast happens only here, after all lookups. A root of another type that holds every id
      // passes the lookups and then fails with ClassCastException instead of the missing-view
      // message.
      return new ActivityAdminProductEditBinding((LinearLayout) rootView, btnPickGallery,
          btnSaveProduct, btnTakePhoto, editProductProgress, fieldAllergens, fieldApplication,
          fieldBrand, fieldCategory, fieldContraindications, fieldDescription, fieldIngredients,
          fieldPoints, fieldPrice, fieldSalePrice, fieldShortDesc, fieldSizeG, fieldSizeMl,
          fieldSkinConcerns, fieldSkinTypes, fieldStock, fieldTitle, fieldUsageDuration, imgPreview,
          switchCrueltyFree, switchParabenFree, switchPregnancySafe, switchVegan, toolbar);
    }
    // Reached only through break, so id holds the first id that was not found. The name has the
    // form package:id/entry, giving for example "Missing required view with ID:
    // de.misavex.app:id/fieldPrice".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null stops at once when layout and binding do not match, so no
    // binding with null fields is ever built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
