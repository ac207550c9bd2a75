/*
 * Gives the screen built from R.layout.activity_anamnese typed, non-null access to 32 of its
 * views: text inputs, checkboxes, chips with their ChipGroup, two radio groups with their buttons,
 * a progress bar, two buttons and a toolbar. Both inflate overloads produce the view tree and pass
 * it to bind, which resolves every id in a fixed alphabetical order and only then calls the
 * private constructor. If any view is absent, bind throws a NullPointerException naming that id,
 * so a layout that loses one of these ids fails at binding instead of at first use. All fields are
 * final and set once, so a binding never changes after creation.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

/**
 * Instances come only from bind because the constructor is private; each one keeps its whole view
 * tree reachable for as long as it is held.
 */
public final class ActivityAnamneseBinding implements ViewBinding {
  /**
   * The same object bind received, already cast to LinearLayout; getRoot hands it out unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText allergiesInput;

  @NonNull
  public final ProgressBar anamneseProgress;

  @NonNull
  public final MaterialButton btnAnamnesePdf;

  @NonNull
  public final MaterialButton btnSaveAnamnese;

  /**
   * The six checkboxes are bound one by one with no group object, unlike the skin and sun radio
   * buttons further down.
   */
  @NonNull
  public final CheckBox cbAutoimmune;

  @NonNull
  public final CheckBox cbBloodThinner;

  @NonNull
  public final CheckBox cbCancer;

  @NonNull
  public final CheckBox cbDiabetes;

  @NonNull
  public final CheckBox cbHerpes;

  @NonNull
  public final CheckBox cbPregnancy;

  /**
   * Each chip is bound on its own besides skinConcernsChips; bind does not check that these chips
   * actually sit inside that group.
   */
  @NonNull
  public final Chip chipConcernAkne;

  @NonNull
  public final Chip chipConcernAugenringe;

  @NonNull
  public final Chip chipConcernCellulite;

  @NonNull
  public final Chip chipConcernFalten;

  @NonNull
  public final Chip chipConcernHaarausfall;

  @NonNull
  public final Chip chipConcernPigment;

  @NonNull
  public final Chip chipConcernPoren;

  @NonNull
  public final Chip chipConcernRoetung;

  @NonNull
  public final TextInputEditText medsInput;

  @NonNull
  public final TextInputEditText notesInput;

  @NonNull
  public final ChipGroup skinConcernsChips;

  /**
   * Radio buttons sit next to their RadioGroup fields, so callers can read one button's checked
   * state or the group's checked id without another lookup.
   */
  @NonNull
  public final RadioButton skinDry;

  @NonNull
  public final RadioButton skinMixed;

  @NonNull
  public final RadioButton skinNormal;

  @NonNull
  public final RadioButton skinOily;

  @NonNull
  public final RadioButton skinSensitive;

  @NonNull
  public final RadioGroup skinTypeGroup;

  @NonNull
  public final RadioGroup sunGroup;

  @NonNull
  public final RadioButton sunHigh;

  @NonNull
  public final RadioButton sunLow;

  @NonNull
  public final RadioButton sunMedium;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores views that bind has already resolved; it performs no lookups or null checks of its
   * own. Parameters follow the same order as the fields and as the lookups in bind, so adding a
   * view means changing all three places together.
   */
  private ActivityAnamneseBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText allergiesInput, @NonNull ProgressBar anamneseProgress,
      @NonNull MaterialButton btnAnamnesePdf, @NonNull MaterialButton btnSaveAnamnese,
      @NonNull CheckBox cbAutoimmune, @NonNull CheckBox cbBloodThinner, @NonNull CheckBox cbCancer,
      @NonNull CheckBox cbDiabetes, @NonNull CheckBox cbHerpes, @NonNull CheckBox cbPregnancy,
      @NonNull Chip chipConcernAkne, @NonNull Chip chipConcernAugenringe,
      @NonNull Chip chipConcernCellulite, @NonNull Chip chipConcernFalten,
      @NonNull Chip chipConcernHaarausfall, @NonNull Chip chipConcernPigment,
      @NonNull Chip chipConcernPoren, @NonNull Chip chipConcernRoetung,
      @NonNull TextInputEditText medsInput, @NonNull TextInputEditText notesInput,
      @NonNull ChipGroup skinConcernsChips, @NonNull RadioButton skinDry,
      @NonNull RadioButton skinMixed, @NonNull RadioButton skinNormal, @NonNull RadioButton skinOily,
      @NonNull RadioButton skinSensitive, @NonNull RadioGroup skinTypeGroup,
      @NonNull RadioGroup sunGroup, @NonNull RadioButton sunHigh, @NonNull RadioButton sunLow,
      @NonNull RadioButton sunMedium, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allergiesInput = allergiesInput;
    this.anamneseProgress = anamneseProgress;
    this.btnAnamnesePdf = btnAnamnesePdf;
    this.btnSaveAnamnese = btnSaveAnamnese;
    this.cbAutoimmune = cbAutoimmune;
    this.cbBloodThinner = cbBloodThinner;
    this.cbCancer = cbCancer;
    this.cbDiabetes = cbDiabetes;
    this.cbHerpes = cbHerpes;
    this.cbPregnancy = cbPregnancy;
    this.chipConcernAkne = chipConcernAkne;
    this.chipConcernAugenringe = chipConcernAugenringe;
    this.chipConcernCellulite = chipConcernCellulite;
    this.chipConcernFalten = chipConcernFalten;
    this.chipConcernHaarausfall = chipConcernHaarausfall;
    this.chipConcernPigment = chipConcernPigment;
    this.chipConcernPoren = chipConcernPoren;
    this.chipConcernRoetung = chipConcernRoetung;
    this.medsInput = medsInput;
    this.notesInput = notesInput;
    this.skinConcernsChips = skinConcernsChips;
    this.skinDry = skinDry;
    this.skinMixed = skinMixed;
    this.skinNormal = skinNormal;
    this.skinOily = skinOily;
    this.skinSensitive = skinSensitive;
    this.skinTypeGroup = skinTypeGroup;
    this.sunGroup = sunGroup;
    this.sunHigh = sunHigh;
    this.sunLow = sunLow;
    this.sunMedium = sunMedium;
    this.toolbar = toolbar;
  }

  /**
   * Fulfils the ViewBinding contract with the narrower LinearLayout type, returning the identical
   * root on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater creates no layout params from the root element's
   * layout attributes and the result is not attached anywhere.
   */
  @NonNull
  public static ActivityAnamneseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnamneseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attachToParent is true: the parent is supplied only so
    // the inflater can build matching layout params, and with true the inflater would return the
    // parent instead of the layout's own root.
    View root = inflater.inflate(R.layout.activity_anamnese, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; a
    // null parent then throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a view is missing the exception is thrown while the
    // inflated tree stays added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that contains all 32 ids, not only one from inflate. A view found under
   * an id but of another widget class fails with ClassCastException at its typed assignment, not
   * with the missing-view message.
   */
  @NonNull
  public static ActivityAnamneseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is overwritten right before each lookup, so when a lookup returns null and the break
      // fires, id holds exactly the id that failed.
      id = R.id.allergiesInput;
      TextInputEditText allergiesInput = ViewBindings.findChildViewById(rootView, id);
      if (allergiesInput == null) {
        break missingId;
      }

      id = R.id.anamneseProgress;
      ProgressBar anamneseProgress = ViewBindings.findChildViewById(rootView, id);
      if (anamneseProgress == null) {
        break missingId;
      }

      id = R.id.btnAnamnesePdf;
      MaterialButton btnAnamnesePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnAnamnesePdf == null) {
        break missingId;
      }

      id = R.id.btnSaveAnamnese;
      MaterialButton btnSaveAnamnese = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAnamnese == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the id names; if both cbHerpes and sunLow are
      // missing, the error names cbHerpes.
      id = R.id.cbAutoimmune;
      CheckBox cbAutoimmune = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoimmune == null) {
        break missingId;
      }

      id = R.id.cbBloodThinner;
      CheckBox cbBloodThinner = ViewBindings.findChildViewById(rootView, id);
      if (cbBloodThinner == null) {
        break missingId;
      }

      id = R.id.cbCancer;
      CheckBox cbCancer = ViewBindings.findChildViewById(rootView, id);
      if (cbCancer == null) {
        break missingId;
      }

      id = R.id.cbDiabetes;
      CheckBox cbDiabetes = ViewBindings.findChildViewById(rootView, id);
      if (cbDiabetes == null) {
        break missingId;
      }

      id = R.id.cbHerpes;
      CheckBox cbHerpes = ViewBindings.findChildViewById(rootView, id);
      if (cbHerpes == null) {
        break missingId;
      }

      id = R.id.cbPregnancy;
      CheckBox cbPregnancy = ViewBindings.findChildViewById(rootView, id);
      if (cbPregnancy == null) {
        break missingId;
      }

      // The eight chips are required even though their ChipGroup is looked up later; a missing
      // chip aborts bind before skinConcernsChips is checked.
      id = R.id.chipConcernAkne;
      Chip chipConcernAkne = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernAkne == null) {
        break missingId;
      }

      id = R.id.chipConcernAugenringe;
      Chip chipConcernAugenringe = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernAugenringe == null) {
        break missingId;
      }

      id = R.id.chipConcernCellulite;
      Chip chipConcernCellulite = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernCellulite == null) {
        break missingId;
      }

      id = R.id.chipConcernFalten;
      Chip chipConcernFalten = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernFalten == null) {
        break missingId;
      }

      id = R.id.chipConcernHaarausfall;
      Chip chipConcernHaarausfall = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernHaarausfall == null) {
        break missingId;
      }

      id = R.id.chipConcernPigment;
      Chip chipConcernPigment = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernPigment == null) {
        break missingId;
      }

      id = R.id.chipConcernPoren;
      Chip chipConcernPoren = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernPoren == null) {
        break missingId;
      }

      id = R.id.chipConcernRoetung;
      Chip chipConcernRoetung = ViewBindings.findChildViewById(rootView, id);
      if (chipConcernRoetung == null) {
        break missingId;
      }

      id = R.id.medsInput;
      TextInputEditText medsInput = ViewBindings.findChildViewById(rootView, id);
      if (medsInput == null) {
        break missingId;
      }

      id = R.id.notesInput;
      TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }

      id = R.id.skinConcernsChips;
      ChipGroup skinConcernsChips = ViewBindings.findChildViewById(rootView, id);
      if (skinConcernsChips == null) {
        break missingId;
      }

      id = R.id.skinDry;
      RadioButton skinDry = ViewBindings.findChildViewById(rootView, id);
      if (skinDry == null) {
        break missingId;
      }

      id = R.id.skinMixed;
      RadioButton skinMixed = ViewBindings.findChildViewById(rootView, id);
      if (skinMixed == null) {
        break missingId;
      }

      id = R.id.skinNormal;
      RadioButton skinNormal = ViewBindings.findChildViewById(rootView, id);
      if (skinNormal == null) {
        break missingId;
      }

      id = R.id.skinOily;
      RadioButton skinOily = ViewBindings.findChildViewById(rootView, id);
      if (skinOily == null) {
        break missingId;
      }

      id = R.id.skinSensitive;
      RadioButton skinSensitive = ViewBindings.findChildViewById(rootView, id);
      if (skinSensitive == null) {
        break missingId;
      }

      // Each group is resolved after its buttons, so a layout missing both skinOily and
      // skinTypeGroup reports skinOily.
      id = R.id.skinTypeGroup;
      RadioGroup skinTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (skinTypeGroup == null) {
        break missingId;
      }

      id = R.id.sunGroup;
      RadioGroup sunGroup = ViewBindings.findChildViewById(rootView, id);
      if (sunGroup == null) {
        break missingId;
      }

      id = R.id.sunHigh;
      RadioButton sunHigh = ViewBindings.findChildViewById(rootView, id);
      if (sunHigh == null) {
        break missingId;
      }

      id = R.id.sunLow;
      RadioButton sunLow = ViewBindings.findChildViewById(rootView, id);
      if (sunLow == null) {
        break missingId;
      }

      id = R.id.sunMedium;
      RadioButton sunMedium = ViewBindings.findChildViewById(rootView, id);
      if (sunMedium == null) {
        break missingId;
      }

      // The last lookup; getting past it means all 32 views were found and the binding can be
      // built.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityAnamneseBinding((LinearLayout) rootView, allergiesInput,
          anamneseProgress, btnAnamnesePdf, btnSaveAnamnese, cbAutoimmune, cbBloodThinner, cbCancer,
          cbDiabetes, cbHerpes, cbPregnancy, chipConcernAkne, chipConcernAugenringe,
          chipConcernCellulite, chipConcernFalten, chipConcernHaarausfall, chipConcernPigment,
          chipConcernPoren, chipConcernRoetung, medsInput, notesInput, skinConcernsChips, skinDry,
          skinMixed, skinNormal, skinOily, skinSensitive, skinTypeGroup, sunGroup, sunHigh, sunLow,
          sunMedium, toolbar);
    }
    // getResourceName yields the full name, for example "de.misavex.app:id/medsInput" when medsInput
    // is the first view not found. Views later in the order are neither checked nor reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with the fixed prefix joined to the
    // resource name, for example "Missing required view with ID: de.misavex.app:id/toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
