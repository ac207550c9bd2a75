/*
 * Binds the custom colour screen's layout to typed fields by looking up ten child views under one
 * LinearLayout root. The inflate methods create the tree from R.layout.activity_custom_color and
 * hand it to bind, which alone calls the private constructor. A view is produced only when every
 * id resolves. Otherwise the first unresolved id in lookup order is reported by name through a
 * NullPointerException.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

public final class ActivityCustomColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnResetCustom;

  @NonNull
  public final MaterialButton btnSaveCustom;

  @NonNull
  public final View colorPreview;

  @NonNull
  public final TextInputEditText hexInput;

  @NonNull
  public final TextView hexLabel;

  @NonNull
  public final SeekBar seekB;

  @NonNull
  public final SeekBar seekG;

  @NonNull
  public final SeekBar seekR;

  @NonNull
  public final FlexboxLayout swatchGrid;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind reaches this constructor, and it does so after all ten lookups are non-null, so the
   * fields never hold null.
   */
  private ActivityCustomColorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnResetCustom, @NonNull MaterialButton btnSaveCustom,
      @NonNull View colorPreview, @NonNull TextInputEditText hexInput, @NonNull TextView hexLabel,
      @NonNull SeekBar seekB, @NonNull SeekBar seekG, @NonNull SeekBar seekR,
      @NonNull FlexboxLayout swatchGrid, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnResetCustom = btnResetCustom;
    this.btnSaveCustom = btnSaveCustom;
    this.colorPreview = colorPreview;
    this.hexInput = hexInput;
    this.hexLabel = hexLabel;
    this.seekB = seekB;
    this.seekG = seekG;
    this.seekR = seekR;
    this.swatchGrid = swatchGrid;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false and attaches afterwards, so bind gets the layout root rather
   * than the parent. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static ActivityCustomColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomColorBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return while id still records which view was
    // missing.
    missingId: {
      id = R.id.btnResetCustom;
      MaterialButton btnResetCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnResetCustom == null) {
        break missingId;
      }

      id = R.id.btnSaveCustom;
      MaterialButton btnSaveCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCustom == null) {
        break missingId;
      }

      // colorPreview is declared as a plain View, so this lookup accepts whatever view class
      // carries that id. The typed lookups around it assign the result to a narrower declared
      // type.
      id = R.id.colorPreview;
      View colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.hexInput;
      TextInputEditText hexInput = ViewBindings.findChildViewById(rootView, id);
      if (hexInput == null) {
        break missingId;
      }

      id = R.id.hexLabel;
      TextView hexLabel = ViewBindings.findChildViewById(rootView, id);
      if (hexLabel == null) {
        break missingId;
      }

      id = R.id.seekB;
      SeekBar seekB = ViewBindings.findChildViewById(rootView, id);
      if (seekB == null) {
        break missingId;
      }

      id = R.id.seekG;
      SeekBar seekG = ViewBindings.findChildViewById(rootView, id);
      if (seekG == null) {
        break missingId;
      }

      id = R.id.seekR;
      SeekBar seekR = ViewBindings.findChildViewById(rootView, id);
      if (seekR == null) {
        break missingId;
      }

      id = R.id.swatchGrid;
      FlexboxLayout swatchGrid = ViewBindings.findChildViewById(rootView, id);
      if (swatchGrid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after all
      // ids were found.
      return new ActivityCustomColorBinding((LinearLayout) rootView, btnResetCustom, btnSaveCustom,
          colorPreview, hexInput, hexLabel, seekB, seekG, seekR, swatchGrid, toolbar);
    }
    // Only reachable via break. The resource name of the last assigned id goes into the message,
    // for example the seekG name if that lookup was the first to return null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
