/*
 * Binds the eight views of the activity_skin_type_wizard layout to typed final fields. Both
 * inflate overloads build the tree and hand its root to bind. bind looks up each id in the order
 * the fields are declared and stops at the first one absent, throwing with that id's resource
 * name. Only when all eight are found does it cast the root to LinearLayout and build the binding,
 * so a returned instance never holds a null view.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Created only by bind; the constructor is private.
 */
public final class ActivitySkinTypeWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnWizardBack;

  @NonNull
  public final MaterialButton btnWizardNext;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout wizardContent;

  @NonNull
  public final TextView wizardProgress;

  @NonNull
  public final ProgressBar wizardSaveProgress;

  @NonNull
  public final TextView wizardSubtitle;

  @NonNull
  public final TextView wizardTitle;

  /**
   * Keeps each argument as given, with no checks beyond those bind already made.
   */
  private ActivitySkinTypeWizardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnWizardBack, @NonNull MaterialButton btnWizardNext,
      @NonNull Toolbar toolbar, @NonNull LinearLayout wizardContent,
      @NonNull TextView wizardProgress, @NonNull ProgressBar wizardSaveProgress,
      @NonNull TextView wizardSubtitle, @NonNull TextView wizardTitle) {
    this.rootView = rootView;
    this.btnWizardBack = btnWizardBack;
    this.btnWizardNext = btnWizardNext;
    this.toolbar = toolbar;
    this.wizardContent = wizardContent;
    this.wizardProgress = wizardProgress;
    this.wizardSaveProgress = wizardSaveProgress;
    this.wizardSubtitle = wizardSubtitle;
    this.wizardTitle = wizardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkinTypeWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given LayoutParams from
    // its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkinTypeWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the layout's root, so
    // attaching is left to the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_skin_type_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkinTypeWizardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before searching, so a break reports exactly the view that was not
    // found.
    missingId: {
      id = R.id.btnWizardBack;
      MaterialButton btnWizardBack = ViewBindings.findChildViewById(rootView, id);
      if (btnWizardBack == null) {
        break missingId;
      }

      id = R.id.btnWizardNext;
      MaterialButton btnWizardNext = ViewBindings.findChildViewById(rootView, id);
      if (btnWizardNext == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so a toolbar id placed on the root itself
      // counts as missing.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A view with this id that is not a LinearLayout fails the assignment cast with
      // ClassCastException instead of producing the missing-view message.
      id = R.id.wizardContent;
      LinearLayout wizardContent = ViewBindings.findChildViewById(rootView, id);
      if (wizardContent == null) {
        break missingId;
      }

      id = R.id.wizardProgress;
      TextView wizardProgress = ViewBindings.findChildViewById(rootView, id);
      if (wizardProgress == null) {
        break missingId;
      }

      id = R.id.wizardSaveProgress;
      ProgressBar wizardSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (wizardSaveProgress == null) {
        break missingId;
      }

      id = R.id.wizardSubtitle;
      TextView wizardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (wizardSubtitle == null) {
        break missingId;
      }

      id = R.id.wizardTitle;
      TextView wizardTitle = ViewBindings.findChildViewById(rootView, id);
      if (wizardTitle == null) {
        break missingId;
      }

      // The root's type is checked only here, after all eight lookups have succeeded.
      return new ActivitySkinTypeWizardBinding((LinearLayout) rootView, btnWizardBack,
          btnWizardNext, toolbar, wizardContent, wizardProgress, wizardSaveProgress, wizardSubtitle,
          wizardTitle);
    }
    // Thrown as a NullPointerException for a layout mismatch, e.g. "Missing required view with ID:
    // de.misavex.app:id/wizardContent".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is named, even if more views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
