/*
 * Wraps the activity_stripe_payment layout, whose root must be a LinearLayout, in an object with
 * typed references to four child views: an order-info text, a progress bar, a WebView and a
 * toolbar. Both inflate overloads inflate the layout and pass its root to bind, which finds all
 * four ids or throws.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityStripePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stripeOrderInfo;

  @NonNull
  public final ProgressBar stripeProgress;

  @NonNull
  public final WebView stripeWebView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, where each argument has already been checked as
   * non-null.
   */
  private ActivityStripePaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stripeOrderInfo, @NonNull ProgressBar stripeProgress,
      @NonNull WebView stripeWebView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.stripeOrderInfo = stripeOrderInfo;
    this.stripeProgress = stripeProgress;
    this.stripeWebView = stripeWebView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStripePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The inflater is told not to attach, so it
   * returns the layout root that bind needs, and that root is then added to parent here.
   */
  @NonNull
  public static ActivityStripePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stripe_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStripePaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are looked up in the order below, and the first missing one breaks out with id still set
    // to it; if stripeProgress is absent, stripeWebView and toolbar are never searched and the
    // message names stripeProgress.
    missingId: {
      id = R.id.stripeOrderInfo;
      TextView stripeOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (stripeOrderInfo == null) {
        break missingId;
      }

      id = R.id.stripeProgress;
      ProgressBar stripeProgress = ViewBindings.findChildViewById(rootView, id);
      if (stripeProgress == null) {
        break missingId;
      }

      id = R.id.stripeWebView;
      WebView stripeWebView = ViewBindings.findChildViewById(rootView, id);
      if (stripeWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new ActivityStripePaymentBinding((LinearLayout) rootView, stripeOrderInfo,
          stripeProgress, stripeWebView, toolbar);
    }
    // The message carries the full resource name, e.g. "de.misavex.app:id/stripeWebView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
