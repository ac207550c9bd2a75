/*
 * Binds the activity_vouchers layout, which holds a swipe refresh container, a recycler, an empty
 * view, a progress bar, a request button and a toolbar, to final fields. inflate builds the view
 * tree and bind resolves all six children by id before creating the binding. The first child that
 * cannot be found aborts bind with an exception naming its id. The root is cast to LinearLayout
 * and returned unchanged by getRoot.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityVouchersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRequestVoucher;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; instances come only from bind, after every view has been checked for null.
   */
  private ActivityVouchersBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnRequestVoucher, @NonNull LinearLayout emptyView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnRequestVoucher = btnRequestVoucher;
    this.emptyView = emptyView;
    this.progress = progress;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only lets it create layout params for the
    // root. Attaching happens below when requested.
    View root = inflater.inflate(R.layout.activity_vouchers, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVouchersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The ids are searched in alphabetical order of their names, and the search stops at the first
    // miss. For example, if recycler is absent, btnRequestVoucher, emptyView and progress are
    // found, id holds R.id.recycler, and swipeRefresh and toolbar are not searched.
    missingId: {
      id = R.id.btnRequestVoucher;
      MaterialButton btnRequestVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestVoucher == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Each lookup searches only under this rootView, so ids such as toolbar and recycler can
      // appear in other layouts without clashing.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six children were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityVouchersBinding((LinearLayout) rootView, btnRequestVoucher, emptyView,
          progress, recycler, swipeRefresh, toolbar);
    }
    // The message carries the id's package:type/entry name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
