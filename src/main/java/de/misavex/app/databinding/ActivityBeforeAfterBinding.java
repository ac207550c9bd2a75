/*
 * Binds the before/after layout's views: two image slots, an empty-state text, two text inputs, a
 * progress bar, a list, a save button and a toolbar. inflate creates the view tree and bind
 * resolves each view by ID, so both entry points end in the same checks. A binding comes back only
 * when all of its views are present. If one is missing, bind throws a NullPointerException naming
 * the first ID that failed. The fields are final, so the instance is tied to one view tree for its
 * lifetime.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

/** Before/after upload + empty state + treatment form. */
public final class ActivityBeforeAfterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView baAfter;

  @NonNull
  public final ImageView baBefore;

  @NonNull
  public final TextView baEmpty;

  /**
   * Typed as TextInputEditText, so the layout must use that class here and not a plain EditText,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final TextInputEditText baNotes;

  @NonNull
  public final ProgressBar baProgress;

  /**
   * Only the RecyclerView is referenced here; its adapter and layout manager are not set in this
   * class.
   */
  @NonNull
  public final RecyclerView baRecycler;

  @NonNull
  public final MaterialButton baSave;

  @NonNull
  public final TextInputEditText baTreatment;

  /**
   * The androidx.appcompat Toolbar type, which a layout element of another Toolbar class would not
   * satisfy.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityBeforeAfterBinding(@NonNull LinearLayout rootView, @NonNull ImageView baAfter,
      @NonNull ImageView baBefore, @NonNull TextView baEmpty, @NonNull TextInputEditText baNotes,
      @NonNull ProgressBar baProgress, @NonNull RecyclerView baRecycler,
      @NonNull MaterialButton baSave, @NonNull TextInputEditText baTreatment,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.baAfter = baAfter;
    this.baBefore = baBefore;
    this.baEmpty = baEmpty;
    this.baNotes = baNotes;
    this.baProgress = baProgress;
    this.baRecycler = baRecycler;
    this.baSave = baSave;
    this.baTreatment = baTreatment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeforeAfterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, leaving the root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeforeAfterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below. This keeps root as the inflated layout rather than
    // parent. It also means parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.activity_before_after, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeforeAfterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups search below rootView. A break jumps to the error path with id still set to the view
    // being sought.
    missingId: {
      // The checks go in this order, so with baNotes and baSave both missing, only baNotes is
      // reported.
      id = R.id.baAfter;
      ImageView baAfter = ViewBindings.findChildViewById(rootView, id);
      if (baAfter == null) {
        break missingId;
      }

      id = R.id.baBefore;
      ImageView baBefore = ViewBindings.findChildViewById(rootView, id);
      if (baBefore == null) {
        break missingId;
      }

      id = R.id.baEmpty;
      TextView baEmpty = ViewBindings.findChildViewById(rootView, id);
      if (baEmpty == null) {
        break missingId;
      }

      id = R.id.baNotes;
      TextInputEditText baNotes = ViewBindings.findChildViewById(rootView, id);
      if (baNotes == null) {
        break missingId;
      }

      id = R.id.baProgress;
      ProgressBar baProgress = ViewBindings.findChildViewById(rootView, id);
      if (baProgress == null) {
        break missingId;
      }

      id = R.id.baRecycler;
      RecyclerView baRecycler = ViewBindings.findChildViewById(rootView, id);
      if (baRecycler == null) {
        break missingId;
      }

      id = R.id.baSave;
      MaterialButton baSave = ViewBindings.findChildViewById(rootView, id);
      if (baSave == null) {
        break missingId;
      }

      id = R.id.baTreatment;
      TextInputEditText baTreatment = ViewBindings.findChildViewById(rootView, id);
      if (baTreatment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout's root element is
      // another type.
      return new ActivityBeforeAfterBinding((LinearLayout) rootView, baAfter, baBefore, baEmpty,
          baNotes, baProgress, baRecycler, baSave, baTreatment, toolbar);
    }
    // The name comes back as package:type/entry, for example "<package>:id/baTreatment", making
    // the failing ID readable in the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
