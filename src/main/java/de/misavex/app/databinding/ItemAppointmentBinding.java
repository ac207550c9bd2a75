/*
 * Binds the item_appointment layout, whose root is a LinearLayout, to typed references for its
 * nine named children: two MaterialButtons and seven TextViews. A caller gets an instance in one
 * of two ways: from an inflate method, which builds the view tree and passes its root to bind, or
 * by calling bind on a root it already inflated. bind finds every child before the private
 * constructor runs, so an instance exists only when all nine were found, and its fields never
 * change after that.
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

public final class ItemAppointmentBinding implements ViewBinding {
    /**
     * The same View object that bind received, typed as LinearLayout; getRoot returns it
     * unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton itemCancelBtn;

    @NonNull
    public final TextView itemDay;

    @NonNull
    public final TextView itemMonth;

    @NonNull
    public final TextView itemNotes;

    @NonNull
    public final TextView itemPrice;

    @NonNull
    public final MaterialButton itemRebookBtn;

    @NonNull
    public final TextView itemService;

    @NonNull
    public final TextView itemStatus;

    @NonNull
    public final TextView itemTime;

    /**
     * Private so that bind is the only caller, and bind has already checked each argument for
     * null.
     */
    private ItemAppointmentBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton itemCancelBtn, @NonNull TextView itemDay,
            @NonNull TextView itemMonth, @NonNull TextView itemNotes, @NonNull TextView itemPrice,
            @NonNull MaterialButton itemRebookBtn, @NonNull TextView itemService,
            @NonNull TextView itemStatus, @NonNull TextView itemTime) {
        this.rootView = rootView;
        this.itemCancelBtn = itemCancelBtn;
        this.itemDay = itemDay;
        this.itemMonth = itemMonth;
        this.itemNotes = itemNotes;
        this.itemPrice = itemPrice;
        this.itemRebookBtn = itemRebookBtn;
        this.itemService = itemService;
        this.itemStatus = itemStatus;
        this.itemTime = itemTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching; with a null parent the inflater ignores the layout_*
     * attributes on the layout's root element.
     */
    @NonNull
    public static ItemAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppointmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed on purpose: with true the inflater returns the parent rather than the
        // new root, and bind needs the layout root. A null parent with attachToParent true fails
        // at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.item_appointment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppointmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its ID in id before searching, in declaration order. When a search
        // returns null, break skips the return and id still names the missing view. For example,
        // if itemNotes is absent, itemCancelBtn, itemDay and itemMonth were found, and the five
        // after it are never searched.
        missingId: {
            id = R.id.itemCancelBtn;
            MaterialButton itemCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (itemCancelBtn == null) {
                break missingId;
            }

            id = R.id.itemDay;
            TextView itemDay = ViewBindings.findChildViewById(rootView, id);
            if (itemDay == null) {
                break missingId;
            }

            id = R.id.itemMonth;
            TextView itemMonth = ViewBindings.findChildViewById(rootView, id);
            if (itemMonth == null) {
                break missingId;
            }

            id = R.id.itemNotes;
            TextView itemNotes = ViewBindings.findChildViewById(rootView, id);
            if (itemNotes == null) {
                break missingId;
            }

            id = R.id.itemPrice;
            TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
            if (itemPrice == null) {
                break missingId;
            }

            id = R.id.itemRebookBtn;
            MaterialButton itemRebookBtn = ViewBindings.findChildViewById(rootView, id);
            if (itemRebookBtn == null) {
                break missingId;
            }

            id = R.id.itemService;
            TextView itemService = ViewBindings.findChildViewById(rootView, id);
            if (itemService == null) {
                break missingId;
            }

            id = R.id.itemStatus;
            TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemStatus == null) {
                break missingId;
            }

            id = R.id.itemTime;
            TextView itemTime = ViewBindings.findChildViewById(rootView, id);
            if (itemTime == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; a root of another type throws
            // ClassCastException here even if every ID matched.
            return new ItemAppointmentBinding((LinearLayout) rootView, itemCancelBtn, itemDay,
                    itemMonth, itemNotes, itemPrice, itemRebookBtn, itemService, itemStatus,
                    itemTime);
        }
        // getResourceName returns the package:type/entry form, so in the example above the message
        // ends in id/itemNotes.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
