/*
 * Binds the four views of the activity_admin_product_list layout to final fields: a RecyclerView,
 * a ProgressBar, a MaterialButton and the toolbar. The inflate methods build the tree and pass it
 * to bind. bind looks the views up in a fixed order, throws a NullPointerException naming the
 * first id it cannot find, and casts the root to LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ActivityAdminProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by bind after a successful lookup, so this field and the three below never hold null.
   */
  @NonNull
  public final RecyclerView adminProductList;

  @NonNull
  public final ProgressBar adminProductProgress;

  @NonNull
  public final MaterialButton btnAddProduct;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdminProductListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView adminProductList, @NonNull ProgressBar adminProductProgress,
      @NonNull MaterialButton btnAddProduct, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adminProductList = adminProductList;
    this.adminProductProgress = adminProductProgress;
    this.btnAddProduct = btnAddProduct;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root still gets layout parameters from parent. Attaching,
    // when asked for, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_admin_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminProductListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adminProductList;
      RecyclerView adminProductList = ViewBindings.findChildViewById(rootView, id);
      if (adminProductList == null) {
        break missingId;
      }

      id = R.id.adminProductProgress;
      ProgressBar adminProductProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminProductProgress == null) {
        break missingId;
      }

      id = R.id.btnAddProduct;
      MaterialButton btnAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProduct == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new ActivityAdminProductListBinding((LinearLayout) rootView, adminProductList,
          adminProductProgress, btnAddProduct, toolbar);
    }
    // getResourceName turns the numeric id into package:type/entry form, for example
    // de.misavex.app:id/btnAddProduct when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
