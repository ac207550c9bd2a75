/*
 * Binds the item_voucher layout, whose LinearLayout root holds five text views for balance, code,
 * face, status and valid-until values. The inflate overloads create the root without the inflater
 * attaching it, optionally add it to a parent, and pass it to bind. bind resolves the five IDs one
 * after another and stops at the first missing view, reporting it by resource name through a
 * NullPointerException. Only a complete set produces a holder, so every public field is non-null.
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

import de.misavex.app.R;

public final class ItemVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView voucherBalance;

  @NonNull
  public final TextView voucherCode;

  @NonNull
  public final TextView voucherFace;

  @NonNull
  public final TextView voucherStatus;

  @NonNull
  public final TextView voucherValidUntil;

  private ItemVoucherBinding(@NonNull LinearLayout rootView, @NonNull TextView voucherBalance,
      @NonNull TextView voucherCode, @NonNull TextView voucherFace,
      @NonNull TextView voucherStatus, @NonNull TextView voucherValidUntil) {
    this.rootView = rootView;
    this.voucherBalance = voucherBalance;
    this.voucherCode = voucherCode;
    this.voucherFace = voucherFace;
    this.voucherStatus = voucherStatus;
    this.voucherValidUntil = voucherValidUntil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root matching layout params and still returns the
    // item itself, which the cast in bind requires.
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBinding bind(@NonNull View rootView) {
    int id;
    // The search stops at the first failure. A layout missing both voucherCode and voucherStatus
    // therefore reports only voucherCode, because voucherBalance passes and the voucherCode check
    // breaks out first.
    missingId: {
      id = R.id.voucherBalance;
      TextView voucherBalance = ViewBindings.findChildViewById(rootView, id);
      if (voucherBalance == null) {
        break missingId;
      }

      id = R.id.voucherCode;
      TextView voucherCode = ViewBindings.findChildViewById(rootView, id);
      if (voucherCode == null) {
        break missingId;
      }

      id = R.id.voucherFace;
      TextView voucherFace = ViewBindings.findChildViewById(rootView, id);
      if (voucherFace == null) {
        break missingId;
      }

      id = R.id.voucherStatus;
      TextView voucherStatus = ViewBindings.findChildViewById(rootView, id);
      if (voucherStatus == null) {
        break missingId;
      }

      id = R.id.voucherValidUntil;
      TextView voucherValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (voucherValidUntil == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root element is not a LinearLayout.
      return new ItemVoucherBinding((LinearLayout) rootView, voucherBalance, voucherCode,
          voucherFace, voucherStatus, voucherValidUntil);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
