/*
 * Binds the item_loyalty_history layout's LinearLayout root to its three TextViews. The inflate
 * methods build the views and pass the root to bind. bind finds all three children or throws, so a
 * built instance never holds a null field.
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

import de.misavex.app.R;

public final class ItemLoyaltyHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView histDate;

    @NonNull
    public final TextView histDelta;

    @NonNull
    public final TextView histReason;

    /**
     * Only bind calls this, after all three lookups succeeded.
     */
    private ItemLoyaltyHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView histDate,
            @NonNull TextView histDelta, @NonNull TextView histReason) {
        this.rootView = rootView;
        this.histDate = histDate;
        this.histDelta = histDelta;
        this.histReason = histReason;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoyaltyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLoyaltyHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater's return value the layout root; attaching, if asked for,
        // happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_loyalty_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoyaltyHistoryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Each lookup searches the children of rootView and their descendants, and the first
            // null result breaks out of the block.
            id = R.id.histDate;
            TextView histDate = ViewBindings.findChildViewById(rootView, id);
            if (histDate == null) {
                break missingId;
            }

            id = R.id.histDelta;
            TextView histDelta = ViewBindings.findChildViewById(rootView, id);
            if (histDelta == null) {
                break missingId;
            }

            id = R.id.histReason;
            TextView histReason = ViewBindings.findChildViewById(rootView, id);
            if (histReason == null) {
                break missingId;
            }

            // Built only when histDate, histDelta and histReason were all found; rootView must be
            // a LinearLayout for the cast to succeed.
            return new ItemLoyaltyHistoryBinding((LinearLayout) rootView, histDate, histDelta,
                    histReason);
        }
        // id is the first missing ID; for example, with only histDate found it is R.id.histDelta,
        // and histReason is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
