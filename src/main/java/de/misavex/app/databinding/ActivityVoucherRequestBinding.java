/*
 * Binds the activity_voucher_request layout to typed fields: an amount seek bar with its label,
 * three delivery radio buttons and their group, message and recipient inputs, a progress bar and a
 * submit button. inflate creates the tree and hands it to bind. bind searches for each child by id
 * in alphabetical order of the id names and constructs the binding only once all twelve are
 * present. The first absent child ends the search with a NullPointerException carrying its
 * resource name. Callers use getRoot, which returns the LinearLayout that bind cast the root to.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityVoucherRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SeekBar vrAmount;

  @NonNull
  public final TextView vrAmountLabel;

  @NonNull
  public final RadioButton vrDeliveryEmail;

  @NonNull
  public final RadioGroup vrDeliveryGroup;

  @NonNull
  public final RadioButton vrDeliveryPickup;

  @NonNull
  public final RadioButton vrDeliveryPostal;

  @NonNull
  public final EditText vrMessage;

  @NonNull
  public final ProgressBar vrProgress;

  @NonNull
  public final EditText vrRecipientEmail;

  @NonNull
  public final EditText vrRecipientName;

  @NonNull
  public final MaterialButton vrSubmit;

  /**
   * Private, so bind is the single way to create an instance; the fields are final and never
   * change after this.
   */
  private ActivityVoucherRequestBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull SeekBar vrAmount, @NonNull TextView vrAmountLabel,
      @NonNull RadioButton vrDeliveryEmail, @NonNull RadioGroup vrDeliveryGroup,
      @NonNull RadioButton vrDeliveryPickup, @NonNull RadioButton vrDeliveryPostal,
      @NonNull EditText vrMessage, @NonNull ProgressBar vrProgress,
      @NonNull EditText vrRecipientEmail, @NonNull EditText vrRecipientName,
      @NonNull MaterialButton vrSubmit) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vrAmount = vrAmount;
    this.vrAmountLabel = vrAmountLabel;
    this.vrDeliveryEmail = vrDeliveryEmail;
    this.vrDeliveryGroup = vrDeliveryGroup;
    this.vrDeliveryPickup = vrDeliveryPickup;
    this.vrDeliveryPostal = vrDeliveryPostal;
    this.vrMessage = vrMessage;
    this.vrProgress = vrProgress;
    this.vrRecipientEmail = vrRecipientEmail;
    this.vrRecipientName = vrRecipientName;
    this.vrSubmit = vrSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot into its
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // new root itself rather than parent. parent is still passed so the inflater can generate
    // layout params for that root.
    View root = inflater.inflate(R.layout.activity_voucher_request, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherRequestBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call. Because
    // the lookups run one after another, for example a missing vrMessage leaves id at
    // R.id.vrMessage, and vrProgress through vrSubmit are never looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vrAmount;
      SeekBar vrAmount = ViewBindings.findChildViewById(rootView, id);
      if (vrAmount == null) {
        break missingId;
      }

      id = R.id.vrAmountLabel;
      TextView vrAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (vrAmountLabel == null) {
        break missingId;
      }

      id = R.id.vrDeliveryEmail;
      RadioButton vrDeliveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrDeliveryEmail == null) {
        break missingId;
      }

      // The radio buttons are found by id anywhere under the root, independently of this group;
      // bind does not check that they sit inside vrDeliveryGroup.
      id = R.id.vrDeliveryGroup;
      RadioGroup vrDeliveryGroup = ViewBindings.findChildViewById(rootView, id);
      if (vrDeliveryGroup == null) {
        break missingId;
      }

      id = R.id.vrDeliveryPickup;
      RadioButton vrDeliveryPickup = ViewBindings.findChildViewById(rootView, id);
      if (vrDeliveryPickup == null) {
        break missingId;
      }

      id = R.id.vrDeliveryPostal;
      RadioButton vrDeliveryPostal = ViewBindings.findChildViewById(rootView, id);
      if (vrDeliveryPostal == null) {
        break missingId;
      }

      id = R.id.vrMessage;
      EditText vrMessage = ViewBindings.findChildViewById(rootView, id);
      if (vrMessage == null) {
        break missingId;
      }

      id = R.id.vrProgress;
      ProgressBar vrProgress = ViewBindings.findChildViewById(rootView, id);
      if (vrProgress == null) {
        break missingId;
      }

      id = R.id.vrRecipientEmail;
      EditText vrRecipientEmail = ViewBindings.findChildViewById(rootView, id);
      if (vrRecipientEmail == null) {
        break missingId;
      }

      id = R.id.vrRecipientName;
      EditText vrRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (vrRecipientName == null) {
        break missingId;
      }

      id = R.id.vrSubmit;
      MaterialButton vrSubmit = ViewBindings.findChildViewById(rootView, id);
      if (vrSubmit == null) {
        break missingId;
      }

      // Runs only when none of the twelve lookups returned null; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityVoucherRequestBinding((LinearLayout) rootView, toolbar, vrAmount,
          vrAmountLabel, vrDeliveryEmail, vrDeliveryGroup, vrDeliveryPickup, vrDeliveryPostal,
          vrMessage, vrProgress, vrRecipientEmail, vrRecipientName, vrSubmit);
    }
    // Converts the failing id into its package:type/entry resource name, so the message identifies
    // the id by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
