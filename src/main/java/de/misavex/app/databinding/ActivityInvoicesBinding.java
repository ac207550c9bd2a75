/*
 * Gives typed access to the invoices screen layout: inflate turns the layout resource into a view
 * tree, bind looks up four required child views by id, and the private constructor stores them
 * beside the LinearLayout root. Both inflate overloads end in bind, so a tree built here and a
 * tree bound directly go through the same checks. Fields are final and set only in the
 * constructor, so a binding never changes which views it refers to.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityInvoicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invoicesEmpty;

  @NonNull
  public final RecyclerView invoicesList;

  @NonNull
  public final ProgressBar invoicesProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes views only after each lookup has
   * returned non-null.
   */
  private ActivityInvoicesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invoicesEmpty, @NonNull RecyclerView invoicesList,
      @NonNull ProgressBar invoicesProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.invoicesEmpty = invoicesEmpty;
    this.invoicesList = invoicesList;
    this.invoicesProgress = invoicesProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a container and
    // the caller must add getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching: the inflater then uses parent only to build
    // layout params and returns the layout's own root rather than parent, which is what bind
    // needs; attaching is done by hand with addView.
    View root = inflater.inflate(R.layout.activity_invoices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoicesBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.invoicesEmpty;
      TextView invoicesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (invoicesEmpty == null) {
        break missingId;
      }

      id = R.id.invoicesList;
      RecyclerView invoicesList = ViewBindings.findChildViewById(rootView, id);
      if (invoicesList == null) {
        break missingId;
      }

      id = R.id.invoicesProgress;
      ProgressBar invoicesProgress = ViewBindings.findChildViewById(rootView, id);
      if (invoicesProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only if all four lookups succeeded; the cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityInvoicesBinding((LinearLayout) rootView, invoicesEmpty, invoicesList,
          invoicesProgress, toolbar);
    }
    // Reached only through a break; getResourceName turns the integer into a name of the form
    // package:id/entry, so the message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
