/*
 * Binds the item_cart layout's LinearLayout root to its nine named children: five TextViews, one
 * ImageView, two MaterialButtons and one ImageButton. An instance comes from inflate, which
 * creates the views and passes the root on, or from bind on an existing root. bind searches for
 * the children one at a time in declaration order and stops at the first one missing, so the
 * public fields are filled all at once or not at all.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

public final class ItemCartBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view a caller adds to a container or hands to a list.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cartItemBrand;

    @NonNull
    public final ImageView cartItemImage;

    @NonNull
    public final TextView cartItemTitle;

    @NonNull
    public final TextView cartItemTotal;

    @NonNull
    public final TextView cartItemUnitPrice;

    @NonNull
    public final TextView cartQtyDisplay;

    @NonNull
    public final MaterialButton cartQtyMinus;

    @NonNull
    public final MaterialButton cartQtyPlus;

    @NonNull
    public final ImageButton cartRemove;

    /**
     * Private, so bind's null checks cannot be bypassed.
     */
    private ItemCartBinding(@NonNull LinearLayout rootView, @NonNull TextView cartItemBrand,
            @NonNull ImageView cartItemImage, @NonNull TextView cartItemTitle,
            @NonNull TextView cartItemTotal, @NonNull TextView cartItemUnitPrice,
            @NonNull TextView cartQtyDisplay, @NonNull MaterialButton cartQtyMinus,
            @NonNull MaterialButton cartQtyPlus, @NonNull ImageButton cartRemove) {
        this.rootView = rootView;
        this.cartItemBrand = cartItemBrand;
        this.cartItemImage = cartItemImage;
        this.cartItemTitle = cartItemTitle;
        this.cartItemTotal = cartItemTotal;
        this.cartItemUnitPrice = cartItemUnitPrice;
        this.cartQtyDisplay = cartQtyDisplay;
        this.cartQtyMinus = cartQtyMinus;
        this.cartQtyPlus = cartQtyPlus;
        this.cartRemove = cartRemove;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent. Layout_* attributes on the root element then have no parent to
        // apply to and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the new root and not the parent.
        // Attaching, when asked for, is done by the next line.
        View root = inflater.inflate(R.layout.item_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCartBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // If two children share an ID, findChildViewById returns the match in the earliest
            // child subtree, searching each child and its descendants in order.
            id = R.id.cartItemBrand;
            TextView cartItemBrand = ViewBindings.findChildViewById(rootView, id);
            if (cartItemBrand == null) {
                break missingId;
            }

            // Typed as ImageView, so an ImageButton with this ID would also be accepted, since
            // ImageButton extends ImageView.
            id = R.id.cartItemImage;
            ImageView cartItemImage = ViewBindings.findChildViewById(rootView, id);
            if (cartItemImage == null) {
                break missingId;
            }

            id = R.id.cartItemTitle;
            TextView cartItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (cartItemTitle == null) {
                break missingId;
            }

            id = R.id.cartItemTotal;
            TextView cartItemTotal = ViewBindings.findChildViewById(rootView, id);
            if (cartItemTotal == null) {
                break missingId;
            }

            id = R.id.cartItemUnitPrice;
            TextView cartItemUnitPrice = ViewBindings.findChildViewById(rootView, id);
            if (cartItemUnitPrice == null) {
                break missingId;
            }

            id = R.id.cartQtyDisplay;
            TextView cartQtyDisplay = ViewBindings.findChildViewById(rootView, id);
            if (cartQtyDisplay == null) {
                break missingId;
            }

            // cartQtyMinus and cartQtyPlus are both MaterialButton; a plain Button with either ID
            // would throw ClassCastException on assignment.
            id = R.id.cartQtyMinus;
            MaterialButton cartQtyMinus = ViewBindings.findChildViewById(rootView, id);
            if (cartQtyMinus == null) {
                break missingId;
            }

            id = R.id.cartQtyPlus;
            MaterialButton cartQtyPlus = ViewBindings.findChildViewById(rootView, id);
            if (cartQtyPlus == null) {
                break missingId;
            }

            id = R.id.cartRemove;
            ImageButton cartRemove = ViewBindings.findChildViewById(rootView, id);
            if (cartRemove == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views. The cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new ItemCartBinding((LinearLayout) rootView, cartItemBrand, cartItemImage,
                    cartItemTitle, cartItemTotal, cartItemUnitPrice, cartQtyDisplay, cartQtyMinus,
                    cartQtyPlus, cartRemove);
        }
        // If cartQtyDisplay is the first one missing, the five views before it were found, id is
        // R.id.cartQtyDisplay, and the message names it by resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
