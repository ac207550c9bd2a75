/*
 * Binds the dialog_address_form layout, a scrolling form with seven text inputs for label, name,
 * street, zip, city, country and phone, to final fields. inflate creates the tree and hands it to
 * bind. bind finds each input by id and builds the binding only when all seven exist. A missing
 * input ends bind with an exception naming its id. The root is cast to ScrollView, and getRoot
 * returns it with that type.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class DialogAddressFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText addrFormCity;

  @NonNull
  public final EditText addrFormCountry;

  @NonNull
  public final EditText addrFormLabel;

  @NonNull
  public final EditText addrFormName;

  @NonNull
  public final EditText addrFormPhone;

  @NonNull
  public final EditText addrFormStreet;

  @NonNull
  public final EditText addrFormZip;

  /**
   * Private, so every instance comes from bind with all seven inputs already checked for null.
   */
  private DialogAddressFormBinding(@NonNull ScrollView rootView, @NonNull EditText addrFormCity,
      @NonNull EditText addrFormCountry, @NonNull EditText addrFormLabel,
      @NonNull EditText addrFormName, @NonNull EditText addrFormPhone,
      @NonNull EditText addrFormStreet, @NonNull EditText addrFormZip) {
    this.rootView = rootView;
    this.addrFormCity = addrFormCity;
    this.addrFormCountry = addrFormCountry;
    this.addrFormLabel = addrFormLabel;
    this.addrFormName = addrFormName;
    this.addrFormPhone = addrFormPhone;
    this.addrFormStreet = addrFormStreet;
    this.addrFormZip = addrFormZip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddressFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the caller must place getRoot into a container, for
    // example as a view set on a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. Passing parent only gives the root layout params
    // from that container.
    View root = inflater.inflate(R.layout.dialog_address_form, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddressFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The inputs are searched in alphabetical order of their id names, not in form order. A
    // missing addrFormName leaves id at R.id.addrFormName, and addrFormPhone, addrFormStreet and
    // addrFormZip are never looked up.
    missingId: {
      id = R.id.addrFormCity;
      EditText addrFormCity = ViewBindings.findChildViewById(rootView, id);
      if (addrFormCity == null) {
        break missingId;
      }

      id = R.id.addrFormCountry;
      EditText addrFormCountry = ViewBindings.findChildViewById(rootView, id);
      if (addrFormCountry == null) {
        break missingId;
      }

      id = R.id.addrFormLabel;
      EditText addrFormLabel = ViewBindings.findChildViewById(rootView, id);
      if (addrFormLabel == null) {
        break missingId;
      }

      id = R.id.addrFormName;
      EditText addrFormName = ViewBindings.findChildViewById(rootView, id);
      if (addrFormName == null) {
        break missingId;
      }

      id = R.id.addrFormPhone;
      EditText addrFormPhone = ViewBindings.findChildViewById(rootView, id);
      if (addrFormPhone == null) {
        break missingId;
      }

      id = R.id.addrFormStreet;
      EditText addrFormStreet = ViewBindings.findChildViewById(rootView, id);
      if (addrFormStreet == null) {
        break missingId;
      }

      id = R.id.addrFormZip;
      EditText addrFormZip = ViewBindings.findChildViewById(rootView, id);
      if (addrFormZip == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a ScrollView throws
      // ClassCastException.
      return new DialogAddressFormBinding((ScrollView) rootView, addrFormCity, addrFormCountry,
          addrFormLabel, addrFormName, addrFormPhone, addrFormStreet, addrFormZip);
    }
    // The reported name comes from getResourceName in package:type/entry form, so the failing
    // field can be read from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
