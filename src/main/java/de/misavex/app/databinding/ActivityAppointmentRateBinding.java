/*
 * Binds the views of the activity_appointment_rate layout, eleven children under a LinearLayout
 * root, to typed final fields. The inflate overloads create the layout and pass its root to bind.
 * bind looks up each id in a fixed order and throws on the first one that is missing, so a
 * returned binding has every field set.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAppointmentRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rateDoneAt;

  @NonNull
  public final LinearLayout rateDoneBlock;

  @NonNull
  public final TextView rateDoneStars;

  @NonNull
  public final TextView rateDoneText;

  @NonNull
  public final TextView rateInfo;

  @NonNull
  public final ProgressBar rateProgress;

  /**
   * Typed as RatingBar, so reading the chosen rating needs no cast; a view of another type under
   * this id makes bind throw a ClassCastException.
   */
  @NonNull
  public final RatingBar rateStars;

  @NonNull
  public final TextView rateStarsLabel;

  @NonNull
  public final MaterialButton rateSubmit;

  @NonNull
  public final EditText rateText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAppointmentRateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rateDoneAt, @NonNull LinearLayout rateDoneBlock,
      @NonNull TextView rateDoneStars, @NonNull TextView rateDoneText, @NonNull TextView rateInfo,
      @NonNull ProgressBar rateProgress, @NonNull RatingBar rateStars,
      @NonNull TextView rateStarsLabel, @NonNull MaterialButton rateSubmit, @NonNull EditText rateText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rateDoneAt = rateDoneAt;
    this.rateDoneBlock = rateDoneBlock;
    this.rateDoneStars = rateDoneStars;
    this.rateDoneText = rateDoneText;
    this.rateInfo = rateInfo;
    this.rateProgress = rateProgress;
    this.rateStars = rateStars;
    this.rateStarsLabel = rateStarsLabel;
    this.rateSubmit = rateSubmit;
    this.rateText = rateText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root that bind casts to LinearLayout; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_appointment_rate, parent, false);
    // Requires a non-null parent when attachToParent is true, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentRateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id left at the failing id and skips the return;
    // with rateInfo absent, the four lookups before it succeed and the message names rateInfo.
    missingId: {
      id = R.id.rateDoneAt;
      TextView rateDoneAt = ViewBindings.findChildViewById(rootView, id);
      if (rateDoneAt == null) {
        break missingId;
      }

      id = R.id.rateDoneBlock;
      LinearLayout rateDoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (rateDoneBlock == null) {
        break missingId;
      }

      id = R.id.rateDoneStars;
      TextView rateDoneStars = ViewBindings.findChildViewById(rootView, id);
      if (rateDoneStars == null) {
        break missingId;
      }

      id = R.id.rateDoneText;
      TextView rateDoneText = ViewBindings.findChildViewById(rootView, id);
      if (rateDoneText == null) {
        break missingId;
      }

      id = R.id.rateInfo;
      TextView rateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rateInfo == null) {
        break missingId;
      }

      id = R.id.rateProgress;
      ProgressBar rateProgress = ViewBindings.findChildViewById(rootView, id);
      if (rateProgress == null) {
        break missingId;
      }

      id = R.id.rateStars;
      RatingBar rateStars = ViewBindings.findChildViewById(rootView, id);
      if (rateStars == null) {
        break missingId;
      }

      id = R.id.rateStarsLabel;
      TextView rateStarsLabel = ViewBindings.findChildViewById(rootView, id);
      if (rateStarsLabel == null) {
        break missingId;
      }

      id = R.id.rateSubmit;
      MaterialButton rateSubmit = ViewBindings.findChildViewById(rootView, id);
      if (rateSubmit == null) {
        break missingId;
      }

      id = R.id.rateText;
      EditText rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when all eleven lookups found a view; the LinearLayout cast still fails if the
      // root is another view type.
      return new ActivityAppointmentRateBinding((LinearLayout) rootView, rateDoneAt, rateDoneBlock,
          rateDoneStars, rateDoneText, rateInfo, rateProgress, rateStars, rateStarsLabel,
          rateSubmit, rateText, toolbar);
    }
    // Converts the failing id into its package:type/entry resource name for a readable message,
    // and the exception keeps a partly bound object from being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
