/*
 * Binds the views of the activity_service_detail layout to typed final fields so callers reach
 * them without doing their own lookups. Both inflate overloads build the view tree from that
 * layout and pass its root to bind. bind looks up twenty-four child ids in a fixed order. It then
 * either returns a binding holding all of them or throws, naming the first id it could not find.
 * The root must be a LinearLayout, because bind casts it to one, and a binding never changes after
 * construction.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * Instances come only from bind, because the constructor is private, so every field below is set
 * to a view that was actually found.
 */
public final class ActivityServiceDetailBinding implements ViewBinding {
  /**
   * The root of the bound tree; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBookService;

  @NonNull
  public final LinearLayout svcAftercareBlock;

  @NonNull
  public final TextView svcAftercareText;

  @NonNull
  public final LinearLayout svcAnamnesePflichtBlock;

  @NonNull
  public final LinearLayout svcCompatBanner;

  @NonNull
  public final LinearLayout svcCompatList;

  @NonNull
  public final LinearLayout svcContraBlock;

  @NonNull
  public final TextView svcContraText;

  @NonNull
  public final TextView svcDetailDescription;

  @NonNull
  public final TextView svcDetailDuration;

  @NonNull
  public final ImageView svcDetailImage;

  @NonNull
  public final TextView svcDetailPrice;

  @NonNull
  public final ProgressBar svcDetailProgress;

  @NonNull
  public final TextView svcDetailSubtitle;

  @NonNull
  public final TextView svcDetailTitle;

  @NonNull
  public final LinearLayout svcMatchBanner;

  @NonNull
  public final LinearLayout svcMatchReasonsBox;

  @NonNull
  public final TextView svcMatchSubtitle;

  @NonNull
  public final TextView svcMatchTitle;

  @NonNull
  public final LinearLayout svcPrepBlock;

  @NonNull
  public final TextView svcPrepText;

  @NonNull
  public final LinearLayout svcSkinTypesBlock;

  @NonNull
  public final FlexboxLayout svcSkinTypesFlex;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores each argument as given and does no null checks of its own, relying on bind to have
   * rejected every missing view first.
   */
  private ActivityServiceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBookService, @NonNull LinearLayout svcAftercareBlock,
      @NonNull TextView svcAftercareText, @NonNull LinearLayout svcAnamnesePflichtBlock,
      @NonNull LinearLayout svcCompatBanner, @NonNull LinearLayout svcCompatList,
      @NonNull LinearLayout svcContraBlock, @NonNull TextView svcContraText,
      @NonNull TextView svcDetailDescription, @NonNull TextView svcDetailDuration,
      @NonNull ImageView svcDetailImage, @NonNull TextView svcDetailPrice,
      @NonNull ProgressBar svcDetailProgress, @NonNull TextView svcDetailSubtitle,
      @NonNull TextView svcDetailTitle, @NonNull LinearLayout svcMatchBanner,
      @NonNull LinearLayout svcMatchReasonsBox, @NonNull TextView svcMatchSubtitle,
      @NonNull TextView svcMatchTitle, @NonNull LinearLayout svcPrepBlock,
      @NonNull TextView svcPrepText, @NonNull LinearLayout svcSkinTypesBlock,
      @NonNull FlexboxLayout svcSkinTypesFlex, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBookService = btnBookService;
    this.svcAftercareBlock = svcAftercareBlock;
    this.svcAftercareText = svcAftercareText;
    this.svcAnamnesePflichtBlock = svcAnamnesePflichtBlock;
    this.svcCompatBanner = svcCompatBanner;
    this.svcCompatList = svcCompatList;
    this.svcContraBlock = svcContraBlock;
    this.svcContraText = svcContraText;
    this.svcDetailDescription = svcDetailDescription;
    this.svcDetailDuration = svcDetailDuration;
    this.svcDetailImage = svcDetailImage;
    this.svcDetailPrice = svcDetailPrice;
    this.svcDetailProgress = svcDetailProgress;
    this.svcDetailSubtitle = svcDetailSubtitle;
    this.svcDetailTitle = svcDetailTitle;
    this.svcMatchBanner = svcMatchBanner;
    this.svcMatchReasonsBox = svcMatchReasonsBox;
    this.svcMatchSubtitle = svcMatchSubtitle;
    this.svcMatchTitle = svcMatchTitle;
    this.svcPrepBlock = svcPrepBlock;
    this.svcPrepText = svcPrepText;
    this.svcSkinTypesBlock = svcSkinTypesBlock;
    this.svcSkinTypesFlex = svcSkinTypesFlex;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view object that bind was given, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not turn the root's XML layout attributes into
   * LayoutParams; the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return parent
    // rather than the layout's root, and bind needs the root. With a non-null parent, the root
    // still gets LayoutParams from its XML.
    View root = inflater.inflate(R.layout.activity_service_detail, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view under rootView in the same order as the fields. It keeps the id currently
   * being checked in id, so the failure path after the block can report it.
   */
  @NonNull
  public static ActivityServiceDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is a single exit for every failed lookup: any break skips the remaining
    // lookups and the constructor, and lands on the exception below.
    missingId: {
      id = R.id.btnBookService;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup, so in that case the first id is reported missing. Its
      // generic result is cast at this assignment, so a view with this id but another class throws
      // ClassCastException here, not the missing-view message.
      MaterialButton btnBookService = ViewBindings.findChildViewById(rootView, id);
      if (btnBookService == null) {
        break missingId;
      }

      id = R.id.svcAftercareBlock;
      LinearLayout svcAftercareBlock = ViewBindings.findChildViewById(rootView, id);
      if (svcAftercareBlock == null) {
        break missingId;
      }

      id = R.id.svcAftercareText;
      TextView svcAftercareText = ViewBindings.findChildViewById(rootView, id);
      if (svcAftercareText == null) {
        break missingId;
      }

      id = R.id.svcAnamnesePflichtBlock;
      LinearLayout svcAnamnesePflichtBlock = ViewBindings.findChildViewById(rootView, id);
      if (svcAnamnesePflichtBlock == null) {
        break missingId;
      }

      id = R.id.svcCompatBanner;
      LinearLayout svcCompatBanner = ViewBindings.findChildViewById(rootView, id);
      if (svcCompatBanner == null) {
        break missingId;
      }

      id = R.id.svcCompatList;
      LinearLayout svcCompatList = ViewBindings.findChildViewById(rootView, id);
      if (svcCompatList == null) {
        break missingId;
      }

      id = R.id.svcContraBlock;
      LinearLayout svcContraBlock = ViewBindings.findChildViewById(rootView, id);
      if (svcContraBlock == null) {
        break missingId;
      }

      id = R.id.svcContraText;
      TextView svcContraText = ViewBindings.findChildViewById(rootView, id);
      if (svcContraText == null) {
        break missingId;
      }

      id = R.id.svcDetailDescription;
      TextView svcDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailDescription == null) {
        break missingId;
      }

      id = R.id.svcDetailDuration;
      TextView svcDetailDuration = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailDuration == null) {
        break missingId;
      }

      id = R.id.svcDetailImage;
      ImageView svcDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailImage == null) {
        break missingId;
      }

      id = R.id.svcDetailPrice;
      TextView svcDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailPrice == null) {
        break missingId;
      }

      id = R.id.svcDetailProgress;
      ProgressBar svcDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailProgress == null) {
        break missingId;
      }

      id = R.id.svcDetailSubtitle;
      TextView svcDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.svcDetailTitle;
      TextView svcDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (svcDetailTitle == null) {
        break missingId;
      }

      id = R.id.svcMatchBanner;
      LinearLayout svcMatchBanner = ViewBindings.findChildViewById(rootView, id);
      if (svcMatchBanner == null) {
        break missingId;
      }

      id = R.id.svcMatchReasonsBox;
      LinearLayout svcMatchReasonsBox = ViewBindings.findChildViewById(rootView, id);
      if (svcMatchReasonsBox == null) {
        break missingId;
      }

      id = R.id.svcMatchSubtitle;
      TextView svcMatchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (svcMatchSubtitle == null) {
        break missingId;
      }

      id = R.id.svcMatchTitle;
      TextView svcMatchTitle = ViewBindings.findChildViewById(rootView, id);
      if (svcMatchTitle == null) {
        break missingId;
      }

      id = R.id.svcPrepBlock;
      LinearLayout svcPrepBlock = ViewBindings.findChildViewById(rootView, id);
      if (svcPrepBlock == null) {
        break missingId;
      }

      id = R.id.svcPrepText;
      TextView svcPrepText = ViewBindings.findChildViewById(rootView, id);
      if (svcPrepText == null) {
        break missingId;
      }

      id = R.id.svcSkinTypesBlock;
      LinearLayout svcSkinTypesBlock = ViewBindings.findChildViewById(rootView, id);
      if (svcSkinTypesBlock == null) {
        break missingId;
      }

      id = R.id.svcSkinTypesFlex;
      FlexboxLayout svcSkinTypesFlex = ViewBindings.findChildViewById(rootView, id);
      if (svcSkinTypesFlex == null) {
        break missingId;
      }

      // R.id.toolbar is also the id the settings, shipping picker and wizard bindings look up, so
      // each of those layouts must give its own Toolbar this same id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root's type is checked only at this cast: a ViewGroup that is not a LinearLayout but
      // still contains all twenty-four ids fails here with ClassCastException.
      return new ActivityServiceDetailBinding((LinearLayout) rootView, btnBookService,
          svcAftercareBlock, svcAftercareText, svcAnamnesePflichtBlock, svcCompatBanner,
          svcCompatList, svcContraBlock, svcContraText, svcDetailDescription, svcDetailDuration,
          svcDetailImage, svcDetailPrice, svcDetailProgress, svcDetailSubtitle, svcDetailTitle,
          svcMatchBanner, svcMatchReasonsBox, svcMatchSubtitle, svcMatchTitle, svcPrepBlock,
          svcPrepText, svcSkinTypesBlock, svcSkinTypesFlex, toolbar);
    }
    // Reached only through a break, with id still set to the missing view. getResourceName gives
    // "package:type/entry", so a missing toolbar reports "Missing required view with ID:
    // de.misavex.app:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. If svcPrepBlock and toolbar are both
    // absent, the message names svcPrepBlock, and toolbar shows up only after that is corrected.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
