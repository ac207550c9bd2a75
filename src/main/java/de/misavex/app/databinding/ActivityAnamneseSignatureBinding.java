/*
 * Gives the screen built from R.layout.activity_anamnese_signature typed access to its eight
 * views, among them a SignaturePadView, a name input, two buttons and a loading bar. inflate
 * produces the tree and passes it to bind, which resolves each id alphabetically and calls the
 * private constructor only when all are found; otherwise it throws NullPointerException naming the
 * first missing id. Fields are final, so a binding never changes after creation.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;
import de.misavex.app.ui.anamnese.SignaturePadView;

public final class ActivityAnamneseSignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnSign;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView sigPlaceholder;

  /**
   * Typed as the app's own SignaturePadView, so the view with this id in the layout must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final SignaturePadView signaturePad;

  @NonNull
  public final TextInputEditText signedName;

  /**
   * Unlike the other anamnese binding, this toolbar is a MaterialToolbar; the id toolbar used by
   * both resolves separately within each root.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView versionHint;

  private ActivityAnamneseSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClear, @NonNull MaterialButton btnSign,
      @NonNull ProgressBar loadingBar, @NonNull TextView sigPlaceholder,
      @NonNull SignaturePadView signaturePad, @NonNull TextInputEditText signedName,
      @NonNull MaterialToolbar toolbar, @NonNull TextView versionHint) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSign = btnSign;
    this.loadingBar = loadingBar;
    this.sigPlaceholder = sigPlaceholder;
    this.signaturePad = signaturePad;
    this.signedName = signedName;
    this.toolbar = toolbar;
    this.versionHint = versionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnamneseSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnamneseSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, attachToRoot stays false so the returned root is the layout's own
    // root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_anamnese_signature, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnamneseSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the view that was not
      // found; the order from btnClear to versionHint decides which one gets reported when several
      // are absent.
      id = R.id.btnClear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnSign;
      MaterialButton btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.sigPlaceholder;
      TextView sigPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (sigPlaceholder == null) {
        break missingId;
      }

      id = R.id.signaturePad;
      SignaturePadView signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.signedName;
      TextInputEditText signedName = ViewBindings.findChildViewById(rootView, id);
      if (signedName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionHint;
      TextView versionHint = ViewBindings.findChildViewById(rootView, id);
      if (versionHint == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityAnamneseSignatureBinding((LinearLayout) rootView, btnClear, btnSign,
          loadingBar, sigPlaceholder, signaturePad, signedName, toolbar, versionHint);
    }
    // For example "de.misavex.app:id/signaturePad" when the pad is the first view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
