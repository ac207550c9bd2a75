/*
 * Binds the item_admin_voucher layout: its LinearLayout root plus four TextViews and two
 * MaterialButtons, all required. inflate creates the root and delegates to bind. bind resolves the
 * six ids in field order and throws a NullPointerException naming the first that is absent;
 * otherwise it builds the binding through the private constructor. The views are held in final
 * fields, so each binding stays tied to one root.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemAdminVoucherBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advAmount;

  @NonNull
  public final MaterialButton advApprove;

  @NonNull
  public final MaterialButton advCancel;

  @NonNull
  public final TextView advCode;

  @NonNull
  public final TextView advMeta;

  @NonNull
  public final TextView advStatus;

  private ItemAdminVoucherBinding(@NonNull LinearLayout rootView, @NonNull TextView advAmount,
      @NonNull MaterialButton advApprove, @NonNull MaterialButton advCancel,
      @NonNull TextView advCode, @NonNull TextView advMeta, @NonNull TextView advStatus) {
    this.rootView = rootView;
    this.advAmount = advAmount;
    this.advApprove = advApprove;
    this.advCancel = advCancel;
    this.advCode = advCode;
    this.advMeta = advMeta;
    this.advStatus = advStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the item root; when a parent is given it still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_admin_voucher, parent, false);
    if (attachToParent) {
      // On this path parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminVoucherBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If advApprove and advStatus were both absent, the lookup for advApprove breaks first and the
    // message names it.
    missingId: {
      id = R.id.advAmount;
      TextView advAmount = ViewBindings.findChildViewById(rootView, id);
      if (advAmount == null) {
        break missingId;
      }

      id = R.id.advApprove;
      // The MaterialButton cast is applied at the assignment, so a view of another class under
      // this id throws ClassCastException.
      MaterialButton advApprove = ViewBindings.findChildViewById(rootView, id);
      if (advApprove == null) {
        break missingId;
      }

      id = R.id.advCancel;
      MaterialButton advCancel = ViewBindings.findChildViewById(rootView, id);
      if (advCancel == null) {
        break missingId;
      }

      id = R.id.advCode;
      TextView advCode = ViewBindings.findChildViewById(rootView, id);
      if (advCode == null) {
        break missingId;
      }

      id = R.id.advMeta;
      TextView advMeta = ViewBindings.findChildViewById(rootView, id);
      if (advMeta == null) {
        break missingId;
      }

      id = R.id.advStatus;
      TextView advStatus = ViewBindings.findChildViewById(rootView, id);
      if (advStatus == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the root cast needs a LinearLayout.
      return new ItemAdminVoucherBinding((LinearLayout) rootView, advAmount, advApprove, advCancel,
          advCode, advMeta, advStatus);
    }
    // Resolves the failing id to its package:id/name form so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
