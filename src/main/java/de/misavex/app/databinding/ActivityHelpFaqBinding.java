/*
 * Binds the help FAQ layout, which has only a toolbar and a LinearLayout container, to typed
 * fields. The inflate methods create the tree and call bind. bind returns an instance only when
 * both ids resolve and otherwise throws a NullPointerException naming the one that did not.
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

import de.misavex.app.R;

public final class ActivityHelpFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faqContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHelpFaqBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout faqContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.faqContainer = faqContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind sees the layout root. A requested attach needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_help_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpFaqBinding bind(@NonNull View rootView) {
    int id;
    // With two lookups, the faqContainer id is checked first and is the one reported if both are
    // missing.
    missingId: {
      id = R.id.faqContainer;
      LinearLayout faqContainer = ViewBindings.findChildViewById(rootView, id);
      if (faqContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // faqContainer and the root are both LinearLayouts, and the root cast fails if the top view
      // is of another type.
      return new ActivityHelpFaqBinding((LinearLayout) rootView, faqContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
