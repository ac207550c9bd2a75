/*
 * Binds the six MaterialCardView views and the toolbar of the activity_admin_quick_add layout to
 * final fields. inflate creates the view tree and hands it to bind. bind looks up the seven views
 * in a fixed order and builds the binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id it did not find. The root is cast to LinearLayout.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import de.misavex.app.R;

public final class ActivityAdminQuickAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six cards share the type MaterialCardView, so each field is told apart only by the id bind
   * looked it up with.
   */
  @NonNull
  public final MaterialCardView cardQuickAppointment;

  @NonNull
  public final MaterialCardView cardQuickChats;

  @NonNull
  public final MaterialCardView cardQuickCustomer;

  @NonNull
  public final MaterialCardView cardQuickPos;

  @NonNull
  public final MaterialCardView cardQuickPush;

  @NonNull
  public final MaterialCardView cardQuickRevenue;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, with arguments in field order. bind is its only caller and passes only non-null
   * views.
   */
  private ActivityAdminQuickAddBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardQuickAppointment, @NonNull MaterialCardView cardQuickChats,
      @NonNull MaterialCardView cardQuickCustomer, @NonNull MaterialCardView cardQuickPos,
      @NonNull MaterialCardView cardQuickPush, @NonNull MaterialCardView cardQuickRevenue,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardQuickAppointment = cardQuickAppointment;
    this.cardQuickChats = cardQuickChats;
    this.cardQuickCustomer = cardQuickCustomer;
    this.cardQuickPos = cardQuickPos;
    this.cardQuickPush = cardQuickPush;
    this.cardQuickRevenue = cardQuickRevenue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminQuickAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since the method then calls addView on it.
   * The inflate call itself never attaches.
   */
  @NonNull
  public static ActivityAdminQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_admin_quick_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when an id is missing the root stays attached to parent
    // while the exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivityAdminQuickAddBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The cards are checked before the toolbar. If cardQuickChats and toolbar were both absent,
      // the message would name cardQuickChats.
      id = R.id.cardQuickAppointment;
      MaterialCardView cardQuickAppointment = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickAppointment == null) {
        break missingId;
      }

      id = R.id.cardQuickChats;
      MaterialCardView cardQuickChats = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickChats == null) {
        break missingId;
      }

      id = R.id.cardQuickCustomer;
      MaterialCardView cardQuickCustomer = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickCustomer == null) {
        break missingId;
      }

      id = R.id.cardQuickPos;
      MaterialCardView cardQuickPos = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickPos == null) {
        break missingId;
      }

      id = R.id.cardQuickPush;
      MaterialCardView cardQuickPush = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickPush == null) {
        break missingId;
      }

      id = R.id.cardQuickRevenue;
      MaterialCardView cardQuickRevenue = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickRevenue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast waits until all seven views are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityAdminQuickAddBinding((LinearLayout) rootView, cardQuickAppointment,
          cardQuickChats, cardQuickCustomer, cardQuickPos, cardQuickPush, cardQuickRevenue,
          toolbar);
    }
    // Reached only through break, with id holding the missing id, for example "Missing required
    // view with ID: de.misavex.app:id/cardQuickPos".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
