/*
 * Binds the include_aob_header layout, whose root is an AppBarLayout, to typed fields for its
 * avatar, logo, back, cart and notification buttons and two badge text views. inflate builds the
 * tree and delegates to bind. bind checks each child in alphabetical id order and throws an error
 * naming the first absent one, so only a complete set reaches the private constructor.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.misavex.app.R;

/**
 * This class implements a ViewBinding object for an XML layout resource.
 */
public final class IncludeAobHeaderBinding implements ViewBinding {
  /**
   * This is the same object as aobAppBar, since bind sets both fields from the one rootView.
   */
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This field refers to the root view, not a child: bind assigns it by casting rootView, because
   * findChildViewById only searches below the root.
   */
  @NonNull
  public final AppBarLayout aobAppBar;

  @NonNull
  public final ImageView aobHeaderAvatar;

  @NonNull
  public final ImageButton aobHeaderBack;

  @NonNull
  public final ImageButton aobHeaderCart;

  @NonNull
  public final TextView aobHeaderCartBadge;

  @NonNull
  public final TextView aobHeaderNotifBadge;

  @NonNull
  public final ImageButton aobHeaderNotifications;

  @NonNull
  public final ImageView aobLogo;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind has
   * already checked every child argument for null.
   */
  private IncludeAobHeaderBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout aobAppBar,
      @NonNull ImageView aobHeaderAvatar, @NonNull ImageButton aobHeaderBack,
      @NonNull ImageButton aobHeaderCart, @NonNull TextView aobHeaderCartBadge,
      @NonNull TextView aobHeaderNotifBadge, @NonNull ImageButton aobHeaderNotifications,
      @NonNull ImageView aobLogo) {
    this.rootView = rootView;
    this.aobAppBar = aobAppBar;
    this.aobHeaderAvatar = aobHeaderAvatar;
    this.aobHeaderBack = aobHeaderBack;
    this.aobHeaderCart = aobHeaderCart;
    this.aobHeaderCartBadge = aobHeaderCartBadge;
    this.aobHeaderNotifBadge = aobHeaderNotifBadge;
    this.aobHeaderNotifications = aobHeaderNotifications;
    this.aobLogo = aobLogo;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAobHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the AppBarLayout itself, which bind casts;
    // with true it would return the parent instead.
    View root = inflater.inflate(R.layout.include_aob_header, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAobHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not an AppBarLayout throws a
      // ClassCastException here. id is still unassigned at this point, which compiles because no
      // break comes before its first assignment.
      AppBarLayout aobAppBar = (AppBarLayout) rootView;

      // The avatar is checked first, so a header missing both the avatar and the logo reports
      // aobHeaderAvatar.
      id = R.id.aobHeaderAvatar;
      ImageView aobHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (aobHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.aobHeaderBack;
      ImageButton aobHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (aobHeaderBack == null) {
        break missingId;
      }

      id = R.id.aobHeaderCart;
      ImageButton aobHeaderCart = ViewBindings.findChildViewById(rootView, id);
      if (aobHeaderCart == null) {
        break missingId;
      }

      id = R.id.aobHeaderCartBadge;
      TextView aobHeaderCartBadge = ViewBindings.findChildViewById(rootView, id);
      if (aobHeaderCartBadge == null) {
        break missingId;
      }

      id = R.id.aobHeaderNotifBadge;
      TextView aobHeaderNotifBadge = ViewBindings.findChildViewById(rootView, id);
      if (aobHeaderNotifBadge == null) {
        break missingId;
      }

      id = R.id.aobHeaderNotifications;
      ImageButton aobHeaderNotifications = ViewBindings.findChildViewById(rootView, id);
      if (aobHeaderNotifications == null) {
        break missingId;
      }

      id = R.id.aobLogo;
      ImageView aobLogo = ViewBindings.findChildViewById(rootView, id);
      if (aobLogo == null) {
        break missingId;
      }

      return new IncludeAobHeaderBinding((AppBarLayout) rootView, aobAppBar, aobHeaderAvatar,
          aobHeaderBack, aobHeaderCart, aobHeaderCartBadge, aobHeaderNotifBadge,
          aobHeaderNotifications, aobLogo);
    }
    // getResourceName gives a package:type/entry name, for example one ending in id/aobLogo,
    // rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
