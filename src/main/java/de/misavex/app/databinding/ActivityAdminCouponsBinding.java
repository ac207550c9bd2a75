/*
 * Gives typed access to the five views of the activity_admin_coupons layout: a list, a text shown
 * for an empty list, a progress bar, a create button and a toolbar. The inflate methods create the
 * view tree and pass its root to bind. bind looks up each view in turn and throws on the first one
 * that is absent, so a returned binding always has every field set. The root here is a
 * FrameLayout, unlike the LinearLayout roots of the other admin screens.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * Coupons-Liste mit Button für das Anlegen neuer Coupons.
 */
public final class ActivityAdminCouponsBinding implements ViewBinding {
  /**
   * Holds the FrameLayout that bind received; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView couponsEmpty;

  @NonNull
  public final ProgressBar couponsProgress;

  @NonNull
  public final RecyclerView couponsRecycler;

  /**
   * Typed as MaterialButton, so the layout must declare a MaterialButton or a subclass under this
   * id; a different view type fails with a ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final MaterialButton fabCreateCoupon;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminCouponsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView couponsEmpty, @NonNull ProgressBar couponsProgress,
      @NonNull RecyclerView couponsRecycler, @NonNull MaterialButton fabCreateCoupon,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.couponsEmpty = couponsEmpty;
    this.couponsProgress = couponsProgress;
    this.couponsRecycler = couponsRecycler;
    this.fabCreateCoupon = fabCreateCoupon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned, and then adds it to parent only when
    // asked; that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminCouponsBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so the error names the missing one.
    int id;
    // Each failed lookup leaves the block with id set to the missing view, so the code after the
    // block can name it.
    missingId: {
      id = R.id.couponsEmpty;
      TextView couponsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (couponsEmpty == null) {
        break missingId;
      }

      id = R.id.couponsProgress;
      ProgressBar couponsProgress = ViewBindings.findChildViewById(rootView, id);
      if (couponsProgress == null) {
        break missingId;
      }

      id = R.id.couponsRecycler;
      RecyclerView couponsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (couponsRecycler == null) {
        break missingId;
      }

      id = R.id.fabCreateCoupon;
      MaterialButton fabCreateCoupon = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateCoupon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root element is not a
      // FrameLayout.
      return new ActivityAdminCouponsBinding((FrameLayout) rootView, couponsEmpty,
          couponsProgress, couponsRecycler, fabCreateCoupon, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
