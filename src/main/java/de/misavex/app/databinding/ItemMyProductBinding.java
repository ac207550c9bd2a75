/*
 * Binds the item_my_product layout's LinearLayout root to five TextViews and one ImageView. An
 * instance comes from inflate, which creates the tree and hands the root to bind, or from bind on
 * a root the caller already has. bind resolves every child before the private constructor runs, so
 * the public final fields are either all set or no instance is returned at all.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ItemMyProductBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView myProdBrand;

    @NonNull
    public final TextView myProdExpires;

    @NonNull
    public final ImageView myProdImage;

    @NonNull
    public final TextView myProdNote;

    @NonNull
    public final TextView myProdPrice;

    @NonNull
    public final TextView myProdTitle;

    /**
     * Private, so every instance passes bind's checks for missing views.
     */
    private ItemMyProductBinding(@NonNull LinearLayout rootView, @NonNull TextView myProdBrand,
            @NonNull TextView myProdExpires, @NonNull ImageView myProdImage,
            @NonNull TextView myProdNote, @NonNull TextView myProdPrice,
            @NonNull TextView myProdTitle) {
        this.rootView = rootView;
        this.myProdBrand = myProdBrand;
        this.myProdExpires = myProdExpires;
        this.myProdImage = myProdImage;
        this.myProdNote = myProdNote;
        this.myProdPrice = myProdPrice;
        this.myProdTitle = myProdTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyProductBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and its layout_* attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMyProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the new root for bind. Attaching is
        // done in the next step, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.item_my_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyProductBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Children are searched in declaration order; id is set before each search so that, on
            // the first null, it names the missing view.
            id = R.id.myProdBrand;
            TextView myProdBrand = ViewBindings.findChildViewById(rootView, id);
            if (myProdBrand == null) {
                break missingId;
            }

            id = R.id.myProdExpires;
            TextView myProdExpires = ViewBindings.findChildViewById(rootView, id);
            if (myProdExpires == null) {
                break missingId;
            }

            // Typed as ImageView; a view with this ID of an unrelated type throws
            // ClassCastException on assignment rather than being reported as missing.
            id = R.id.myProdImage;
            ImageView myProdImage = ViewBindings.findChildViewById(rootView, id);
            if (myProdImage == null) {
                break missingId;
            }

            id = R.id.myProdNote;
            TextView myProdNote = ViewBindings.findChildViewById(rootView, id);
            if (myProdNote == null) {
                break missingId;
            }

            id = R.id.myProdPrice;
            TextView myProdPrice = ViewBindings.findChildViewById(rootView, id);
            if (myProdPrice == null) {
                break missingId;
            }

            id = R.id.myProdTitle;
            TextView myProdTitle = ViewBindings.findChildViewById(rootView, id);
            if (myProdTitle == null) {
                break missingId;
            }

            // All six lookups succeeded; the root cast requires a LinearLayout.
            return new ItemMyProductBinding((LinearLayout) rootView, myProdBrand, myProdExpires,
                    myProdImage, myProdNote, myProdPrice, myProdTitle);
        }
        // For example, if myProdNote is the first one missing, id is R.id.myProdNote, and
        // myProdPrice and myProdTitle are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
