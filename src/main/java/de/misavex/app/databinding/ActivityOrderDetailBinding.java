/*
 * Holds typed references to the views of the activity_order_detail layout: a LinearLayout root
 * plus eighteen child views found by id. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or from bind directly when the tree is already inflated.
 * bind looks up every required id in a fixed order. It then either builds the instance through the
 * private constructor or throws, naming the first id it could not find. All fields are final, so
 * each reference is set once in the constructor and never replaced.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

@SuppressWarnings("deprecation")
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot so callers reach the
   * tree from one place.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view bind found under the root for the id of the same name. None
   * is ever null, because bind throws before construction if any lookup returns null.
   */
  @NonNull
  public final MaterialButton btnBookFollowup;

  @NonNull
  public final MaterialButton btnReorderItems;

  @NonNull
  public final MaterialButton btnTrackOrder;

  @NonNull
  public final TextView orderCreatedAt;

  @NonNull
  public final ProgressBar orderDetailProgress;

  @NonNull
  public final LinearLayout orderItemsList;

  @NonNull
  public final TextView orderNote;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderPayment;

  @NonNull
  public final TextView orderShippingAddress;

  @NonNull
  public final TextView orderShippingHeader;

  @NonNull
  public final LinearLayout orderTimeline;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final LinearLayout orderTrackingCard;

  @NonNull
  public final TextView orderTrackingCarrier;

  @NonNull
  public final TextView orderTrackingHint;

  @NonNull
  public final TextView orderTrackingNumber;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so every instance comes from bind, which has already checked that each argument is a
   * non-null view found under rootView.
   */
  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBookFollowup, @NonNull MaterialButton btnReorderItems,
      @NonNull MaterialButton btnTrackOrder, @NonNull TextView orderCreatedAt,
      @NonNull ProgressBar orderDetailProgress, @NonNull LinearLayout orderItemsList,
      @NonNull TextView orderNote, @NonNull TextView orderNumber, @NonNull TextView orderPayment,
      @NonNull TextView orderShippingAddress, @NonNull TextView orderShippingHeader,
      @NonNull LinearLayout orderTimeline, @NonNull TextView orderTotal,
      @NonNull LinearLayout orderTrackingCard, @NonNull TextView orderTrackingCarrier,
      @NonNull TextView orderTrackingHint, @NonNull TextView orderTrackingNumber,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBookFollowup = btnBookFollowup;
    this.btnReorderItems = btnReorderItems;
    this.btnTrackOrder = btnTrackOrder;
    this.orderCreatedAt = orderCreatedAt;
    this.orderDetailProgress = orderDetailProgress;
    this.orderItemsList = orderItemsList;
    this.orderNote = orderNote;
    this.orderNumber = orderNumber;
    this.orderPayment = orderPayment;
    this.orderShippingAddress = orderShippingAddress;
    this.orderShippingHeader = orderShippingHeader;
    this.orderTimeline = orderTimeline;
    this.orderTotal = orderTotal;
    this.orderTrackingCard = orderTrackingCard;
    this.orderTrackingCarrier = orderTrackingCarrier;
    this.orderTrackingHint = orderTrackingHint;
    this.orderTrackingNumber = orderTrackingNumber;
    this.toolbar = toolbar;
  }

  /**
   * Returns the LinearLayout root. The inflate overloads leave it unattached unless attachToParent
   * is true, so the caller usually has to attach it to a window or parent itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * until the caller places it.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; with a null parent the addView call below
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still giving parent lets the inflater build layout params from
    // parent without adding the root, so the add happens only once, below.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if a required view is absent the root is already inside
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Uses ViewBindings.findChildViewById, which searches the children of rootView and not rootView
   * itself. rootView must be the LinearLayout root of this layout; any other root type fails with
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if btnTrackOrder is absent, btnBookFollowup and btnReorderItems are found, the
    // third check breaks out with id equal to R.id.btnTrackOrder, and the later ids are never
    // looked up.
    missingId: {
      id = R.id.btnBookFollowup;
      // The lookup's return type comes from this assignment, so a view with this id but of a
      // different class fails here with ClassCastException rather than yielding null.
      MaterialButton btnBookFollowup = ViewBindings.findChildViewById(rootView, id);
      if (btnBookFollowup == null) {
        break missingId;
      }

      id = R.id.btnReorderItems;
      MaterialButton btnReorderItems = ViewBindings.findChildViewById(rootView, id);
      if (btnReorderItems == null) {
        break missingId;
      }

      id = R.id.btnTrackOrder;
      MaterialButton btnTrackOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackOrder == null) {
        break missingId;
      }

      id = R.id.orderCreatedAt;
      TextView orderCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (orderCreatedAt == null) {
        break missingId;
      }

      id = R.id.orderDetailProgress;
      ProgressBar orderDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailProgress == null) {
        break missingId;
      }

      id = R.id.orderItemsList;
      LinearLayout orderItemsList = ViewBindings.findChildViewById(rootView, id);
      if (orderItemsList == null) {
        break missingId;
      }

      id = R.id.orderNote;
      TextView orderNote = ViewBindings.findChildViewById(rootView, id);
      if (orderNote == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.orderPayment;
      TextView orderPayment = ViewBindings.findChildViewById(rootView, id);
      if (orderPayment == null) {
        break missingId;
      }

      id = R.id.orderShippingAddress;
      TextView orderShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderShippingAddress == null) {
        break missingId;
      }

      id = R.id.orderShippingHeader;
      TextView orderShippingHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderShippingHeader == null) {
        break missingId;
      }

      id = R.id.orderTimeline;
      LinearLayout orderTimeline = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeline == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.orderTrackingCard;
      LinearLayout orderTrackingCard = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackingCard == null) {
        break missingId;
      }

      id = R.id.orderTrackingCarrier;
      TextView orderTrackingCarrier = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackingCarrier == null) {
        break missingId;
      }

      id = R.id.orderTrackingHint;
      TextView orderTrackingHint = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackingHint == null) {
        break missingId;
      }

      id = R.id.orderTrackingNumber;
      TextView orderTrackingNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackingNumber == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; the arguments follow the
      // constructor's parameter order, which the fields mirror.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, btnBookFollowup,
          btnReorderItems, btnTrackOrder, orderCreatedAt, orderDetailProgress, orderItemsList,
          orderNote, orderNumber, orderPayment, orderShippingAddress, orderShippingHeader,
          orderTimeline, orderTotal, orderTrackingCard, orderTrackingCarrier, orderTrackingHint,
          orderTrackingNumber, toolbar);
    }
    // Turns the numeric id into its full resource name, with package, type and entry, so the
    // message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a tree from the wrong layout fails at once rather than leaving a
    // null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
