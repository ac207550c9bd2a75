/*
 * Binds the activity_referral layout to eight typed view fields: three buttons, two text views, a
 * progress bar, an image view and a toolbar. The inflate overloads build the view tree and
 * delegate to bind. bind finds each view by id under the given root and builds the binding through
 * the private constructor. The binding is only ever created once all eight views are present;
 * otherwise bind throws a NullPointerException carrying the resource name of the first missing id.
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

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityReferralBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClaimCode;

  @NonNull
  public final MaterialButton btnCopyCode;

  @NonNull
  public final MaterialButton btnShareCode;

  @NonNull
  public final TextView referralCode;

  @NonNull
  public final TextView referralCount;

  @NonNull
  public final ProgressBar referralProgress;

  @NonNull
  public final ImageView referralQrImage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that bind's lookups are the only way in, which keeps every field non-null.
   */
  private ActivityReferralBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClaimCode, @NonNull MaterialButton btnCopyCode,
      @NonNull MaterialButton btnShareCode, @NonNull TextView referralCode,
      @NonNull TextView referralCount, @NonNull ProgressBar referralProgress,
      @NonNull ImageView referralQrImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnClaimCode = btnClaimCode;
    this.btnCopyCode = btnCopyCode;
    this.btnShareCode = btnShareCode;
    this.referralCode = referralCode;
    this.referralCount = referralCount;
    this.referralProgress = referralProgress;
    this.referralQrImage = referralQrImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters for the root while attachToRoot stays false; if
   * attachToParent is true the root is then added with addView, so parent must not be null in that
   * case.
   */
  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in the order shown, so the id reported on failure is the first missing one
   * in that order.
   */
  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnClaimCode;
      MaterialButton btnClaimCode = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimCode == null) {
        break missingId;
      }

      id = R.id.btnCopyCode;
      MaterialButton btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btnShareCode;
      MaterialButton btnShareCode = ViewBindings.findChildViewById(rootView, id);
      if (btnShareCode == null) {
        break missingId;
      }

      id = R.id.referralCode;
      TextView referralCode = ViewBindings.findChildViewById(rootView, id);
      if (referralCode == null) {
        break missingId;
      }

      id = R.id.referralCount;
      TextView referralCount = ViewBindings.findChildViewById(rootView, id);
      if (referralCount == null) {
        break missingId;
      }

      id = R.id.referralProgress;
      ProgressBar referralProgress = ViewBindings.findChildViewById(rootView, id);
      if (referralProgress == null) {
        break missingId;
      }

      id = R.id.referralQrImage;
      ImageView referralQrImage = ViewBindings.findChildViewById(rootView, id);
      if (referralQrImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new ActivityReferralBinding((LinearLayout) rootView, btnClaimCode, btnCopyCode,
          btnShareCode, referralCode, referralCount, referralProgress, referralQrImage, toolbar);
    }
    // Example: if only referralCount is missing, every lookup before it succeeds and id holds
    // R.id.referralCount, so the message ends with a name ending in id/referralCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
