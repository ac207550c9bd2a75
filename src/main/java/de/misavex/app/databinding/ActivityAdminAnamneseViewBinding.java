/*
 * Holds direct references to the views of the activity_admin_anamnese_view layout, so callers do
 * not have to look ids up again. A caller gets an instance from inflate, which inflates the layout
 * and passes its root to bind, or calls bind on a root that is already inflated. bind resolves
 * every required id in a fixed order and throws on the first one that is absent, so a returned
 * binding never holds a null view. getRoot returns the top LinearLayout, which goes to
 * setContentView or into a parent.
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

import de.misavex.app.R;

public final class ActivityAdminAnamneseViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout anamneseBox;

  @NonNull
  public final TextView anamneseEmpty;

  @NonNull
  public final ProgressBar anamneseProgress;

  @NonNull
  public final TextView custBirth;

  @NonNull
  public final TextView custEmail;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView custPhone;

  @NonNull
  public final LinearLayout recentApptsList;

  @NonNull
  public final LinearLayout recentOrdersList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build an instance and every view handed in has already
   * passed its null check.
   */
  private ActivityAdminAnamneseViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout anamneseBox, @NonNull TextView anamneseEmpty,
      @NonNull ProgressBar anamneseProgress, @NonNull TextView custBirth,
      @NonNull TextView custEmail, @NonNull TextView custName, @NonNull TextView custPhone,
      @NonNull LinearLayout recentApptsList, @NonNull LinearLayout recentOrdersList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.anamneseBox = anamneseBox;
    this.anamneseEmpty = anamneseEmpty;
    this.anamneseProgress = anamneseProgress;
    this.custBirth = custBirth;
    this.custEmail = custEmail;
    this.custName = custName;
    this.custPhone = custPhone;
    this.recentApptsList = recentApptsList;
    this.recentOrdersList = recentOrdersList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminAnamneseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminAnamneseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here: parent only supplies layout parameters, and attaching
    // is done by the addView call below. Passing attachToParent as true therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_anamnese_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminAnamneseViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in 'id'.
    int id;
    missingId: {
      // The checks run in declaration order and stop at the first failure, so if both anamneseBox
      // and toolbar are missing, only anamneseBox is reported.
      id = R.id.anamneseBox;
      LinearLayout anamneseBox = ViewBindings.findChildViewById(rootView, id);
      if (anamneseBox == null) {
        break missingId;
      }

      id = R.id.anamneseEmpty;
      TextView anamneseEmpty = ViewBindings.findChildViewById(rootView, id);
      if (anamneseEmpty == null) {
        break missingId;
      }

      id = R.id.anamneseProgress;
      ProgressBar anamneseProgress = ViewBindings.findChildViewById(rootView, id);
      if (anamneseProgress == null) {
        break missingId;
      }

      id = R.id.custBirth;
      TextView custBirth = ViewBindings.findChildViewById(rootView, id);
      if (custBirth == null) {
        break missingId;
      }

      id = R.id.custEmail;
      TextView custEmail = ViewBindings.findChildViewById(rootView, id);
      if (custEmail == null) {
        break missingId;
      }

      id = R.id.custName;
      TextView custName = ViewBindings.findChildViewById(rootView, id);
      if (custName == null) {
        break missingId;
      }

      id = R.id.custPhone;
      TextView custPhone = ViewBindings.findChildViewById(rootView, id);
      if (custPhone == null) {
        break missingId;
      }

      id = R.id.recentApptsList;
      LinearLayout recentApptsList = ViewBindings.findChildViewById(rootView, id);
      if (recentApptsList == null) {
        break missingId;
      }

      id = R.id.recentOrdersList;
      LinearLayout recentOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (recentOrdersList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException, not with the missing-view message.
      return new ActivityAdminAnamneseViewBinding((LinearLayout) rootView, anamneseBox,
          anamneseEmpty, anamneseProgress, custBirth, custEmail, custName, custPhone,
          recentApptsList, recentOrdersList, toolbar);
    }
    // getResourceName returns the full package:type/entry form, so a missing toolbar produces
    // "Missing required view with ID: de.misavex.app:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
