/*
 * Builds a typed holder for the staff edit dialog's view tree. Both inflate methods inflate layout
 * dialog_staff_edit and pass the root to bind. bind finds two MaterialSwitch and two
 * TextInputEditText children by ID and keeps them in final fields. A missing child makes bind
 * throw rather than leave a null field, so callers can use every field without null checks.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

/**
 * Inflates layout/dialog_staff_edit.xml.
 */
public final class DialogStaffEditBinding implements ViewBinding {

    /**
     * This is the same object bind received, cast to LinearLayout, and getRoot returns it
     * unchanged.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final MaterialSwitch dialogStaffActive;
    @NonNull public final TextInputEditText dialogStaffColor;
    @NonNull public final TextInputEditText dialogStaffName;
    @NonNull public final MaterialSwitch dialogStaffPrimary;

    private DialogStaffEditBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialSwitch dialogStaffActive,
            @NonNull TextInputEditText dialogStaffColor,
            @NonNull TextInputEditText dialogStaffName,
            @NonNull MaterialSwitch dialogStaffPrimary) {
        this.rootView = rootView;
        this.dialogStaffActive = dialogStaffActive;
        this.dialogStaffColor = dialogStaffColor;
        this.dialogStaffName = dialogStaffName;
        this.dialogStaffPrimary = dialogStaffPrimary;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStaffEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStaffEditBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; parent only supplies layout parameters and the
        // view is added by hand below, so attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_staff_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStaffEditBinding bind(@NonNull View rootView) {
        // id always holds the ID being searched, so when a lookup returns null, control falls
        // through to the throw with id still naming that view.
        int id = R.id.dialogStaffActive;
        MaterialSwitch dialogStaffActive = ViewBindings.findChildViewById(rootView, id);
        if (dialogStaffActive != null) {
            id = R.id.dialogStaffColor;
            TextInputEditText dialogStaffColor = ViewBindings.findChildViewById(rootView, id);
            if (dialogStaffColor != null) {
                id = R.id.dialogStaffName;
                TextInputEditText dialogStaffName = ViewBindings.findChildViewById(rootView, id);
                if (dialogStaffName != null) {
                    id = R.id.dialogStaffPrimary;
                    MaterialSwitch dialogStaffPrimary = ViewBindings.findChildViewById(rootView, id);
                    if (dialogStaffPrimary != null) {
                        // The root must be a LinearLayout, or this cast throws ClassCastException
                        // even after all four lookups succeed.
                        return new DialogStaffEditBinding((LinearLayout) rootView, dialogStaffActive, dialogStaffColor, dialogStaffName, dialogStaffPrimary);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
