/*
 * Wraps the activity_theme_picker layout, rooted in a LinearLayout, in an object with typed
 * references to two RecyclerViews and a toolbar. Both inflate overloads inflate the layout without
 * letting the inflater attach it, and add it to the parent only on request. They then hand the
 * root to bind, which either finds all three ids or throws.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityThemePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorRecycler;

  @NonNull
  public final RecyclerView modeRecycler;

  @NonNull
  public final Toolbar toolbar;

  private ActivityThemePickerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorRecycler, @NonNull RecyclerView modeRecycler,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.colorRecycler = colorRecycler;
    this.modeRecycler = modeRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's root rather than the parent, and that
    // root is the view bind must search. A true attachToParent requires a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_theme_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first id not found, in the order colorRecycler, modeRecycler, toolbar, leaves id set to
    // it and skips to the exception.
    missingId: {
      id = R.id.colorRecycler;
      RecyclerView colorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (colorRecycler == null) {
        break missingId;
      }

      id = R.id.modeRecycler;
      RecyclerView modeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (modeRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityThemePickerBinding((LinearLayout) rootView, colorRecycler, modeRecycler,
          toolbar);
    }
    // Turns the failing id into its full resource name, such as "de.misavex.app:id/modeRecycler",
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
