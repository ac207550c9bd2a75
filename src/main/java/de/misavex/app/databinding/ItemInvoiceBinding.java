/*
 * Binds the item_invoice layout's LinearLayout root to four TextViews and one MaterialButton.
 * inflate creates the views and hands the root to bind; bind can also be called directly on a root
 * inflated elsewhere. bind finds each child by ID before the constructor runs, so an instance
 * holds only non-null views and is never changed afterwards.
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

public final class ItemInvoiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemInvoiceAmount;

    @NonNull
    public final TextView itemInvoiceDate;

    @NonNull
    public final TextView itemInvoiceNo;

    @NonNull
    public final TextView itemInvoiceStatus;

    @NonNull
    public final MaterialButton itemInvoiceView;

    /**
     * Only bind calls this, passing views it has just found.
     */
    private ItemInvoiceBinding(@NonNull LinearLayout rootView,
            @NonNull TextView itemInvoiceAmount, @NonNull TextView itemInvoiceDate,
            @NonNull TextView itemInvoiceNo, @NonNull TextView itemInvoiceStatus,
            @NonNull MaterialButton itemInvoiceView) {
        this.rootView = rootView;
        this.itemInvoiceAmount = itemInvoiceAmount;
        this.itemInvoiceDate = itemInvoiceDate;
        this.itemInvoiceNo = itemInvoiceNo;
        this.itemInvoiceStatus = itemInvoiceStatus;
        this.itemInvoiceView = itemInvoiceView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching: the root comes back detached, and the root element's layout_*
     * attributes are not applied.
     */
    @NonNull
    public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so inflate returns the layout root, which bind
        // needs. When attachToParent is true, the root is added in the next step; a null parent
        // then throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_invoice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInvoiceBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The lookups run in declaration order, and the first null result ends the search. For
            // example, if itemInvoiceStatus is missing, itemInvoiceView is never searched and id
            // keeps R.id.itemInvoiceStatus.
            id = R.id.itemInvoiceAmount;
            TextView itemInvoiceAmount = ViewBindings.findChildViewById(rootView, id);
            if (itemInvoiceAmount == null) {
                break missingId;
            }

            id = R.id.itemInvoiceDate;
            TextView itemInvoiceDate = ViewBindings.findChildViewById(rootView, id);
            if (itemInvoiceDate == null) {
                break missingId;
            }

            id = R.id.itemInvoiceNo;
            TextView itemInvoiceNo = ViewBindings.findChildViewById(rootView, id);
            if (itemInvoiceNo == null) {
                break missingId;
            }

            id = R.id.itemInvoiceStatus;
            TextView itemInvoiceStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemInvoiceStatus == null) {
                break missingId;
            }

            id = R.id.itemInvoiceView;
            // The one button in this layout; its lookup is typed MaterialButton, so a different
            // view type with this ID throws ClassCastException.
            MaterialButton itemInvoiceView = ViewBindings.findChildViewById(rootView, id);
            if (itemInvoiceView == null) {
                break missingId;
            }

            // The cast makes rootView a LinearLayout, the type getRoot returns.
            return new ItemInvoiceBinding((LinearLayout) rootView, itemInvoiceAmount,
                    itemInvoiceDate, itemInvoiceNo, itemInvoiceStatus, itemInvoiceView);
        }
        // Turns the stored numeric ID into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
