/*
 * Binds the item_admin_appointment layout, a LinearLayout root with one MaterialButton and five
 * text views, to typed final fields. inflate creates the tree without attaching it unless asked,
 * then delegates to bind. bind finds each child by id in alphabetical order and throws an error
 * naming the first one absent; only when all six are found does it call the private constructor.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * This class implements a ViewBinding object for an XML layout resource.
 */
public final class ItemAdminAppointmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton itemApptBtnMenu;

  @NonNull
  public final TextView itemApptCustomer;

  @NonNull
  public final TextView itemApptNotes;

  @NonNull
  public final TextView itemApptService;

  @NonNull
  public final TextView itemApptStatus;

  @NonNull
  public final TextView itemApptTime;

  /**
   * The constructor is private, so bind, which has checked every view for null, is the only place
   * that creates an instance.
   */
  private ItemAdminAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton itemApptBtnMenu, @NonNull TextView itemApptCustomer,
      @NonNull TextView itemApptNotes, @NonNull TextView itemApptService,
      @NonNull TextView itemApptStatus, @NonNull TextView itemApptTime) {
    this.rootView = rootView;
    this.itemApptBtnMenu = itemApptBtnMenu;
    this.itemApptCustomer = itemApptCustomer;
    this.itemApptNotes = itemApptNotes;
    this.itemApptService = itemApptService;
    this.itemApptStatus = itemApptStatus;
    this.itemApptTime = itemApptTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false at the inflater, so the returned view is the layout's own root;
   * the optional addView then does the attaching. A true attachToParent with a null parent throws
   * a NullPointerException there.
   */
  @NonNull
  public static ItemAdminAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admin_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminAppointmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // itemApptBtnMenu is checked first, so a row missing both it and itemApptTime reports only
      // itemApptBtnMenu.
      id = R.id.itemApptBtnMenu;
      // findChildViewById searches below rootView only; a view of another class under this id
      // fails with a ClassCastException at this assignment.
      MaterialButton itemApptBtnMenu = ViewBindings.findChildViewById(rootView, id);
      if (itemApptBtnMenu == null) {
        break missingId;
      }

      id = R.id.itemApptCustomer;
      TextView itemApptCustomer = ViewBindings.findChildViewById(rootView, id);
      if (itemApptCustomer == null) {
        break missingId;
      }

      id = R.id.itemApptNotes;
      TextView itemApptNotes = ViewBindings.findChildViewById(rootView, id);
      if (itemApptNotes == null) {
        break missingId;
      }

      id = R.id.itemApptService;
      TextView itemApptService = ViewBindings.findChildViewById(rootView, id);
      if (itemApptService == null) {
        break missingId;
      }

      id = R.id.itemApptStatus;
      TextView itemApptStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemApptStatus == null) {
        break missingId;
      }

      id = R.id.itemApptTime;
      TextView itemApptTime = ViewBindings.findChildViewById(rootView, id);
      if (itemApptTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after every lookup has
      // passed.
      return new ItemAdminAppointmentBinding((LinearLayout) rootView, itemApptBtnMenu,
          itemApptCustomer, itemApptNotes, itemApptService, itemApptStatus, itemApptTime);
    }
    // getResourceName gives a package:type/entry name, for example one ending in
    // id/itemApptStatus, so the failure names the layout entry rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
