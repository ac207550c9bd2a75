/*
 * Binds the item_before_after layout's LinearLayout root to its five named children, two
 * ImageViews and three TextViews, held as public final fields. inflate builds the tree and passes
 * the new root to bind; bind can also be called on a root inflated elsewhere. Either way every
 * child must be found before an instance is made.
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

public final class ItemBeforeAfterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView baItemAfter;

    @NonNull
    public final ImageView baItemBefore;

    @NonNull
    public final TextView baItemDate;

    @NonNull
    public final TextView baItemNotes;

    @NonNull
    public final TextView baItemTitle;

    /**
     * Reached only from bind, after all five lookups succeeded, so no field is ever null.
     */
    private ItemBeforeAfterBinding(@NonNull LinearLayout rootView, @NonNull ImageView baItemAfter,
            @NonNull ImageView baItemBefore, @NonNull TextView baItemDate,
            @NonNull TextView baItemNotes, @NonNull TextView baItemTitle) {
        this.rootView = rootView;
        this.baItemAfter = baItemAfter;
        this.baItemBefore = baItemBefore;
        this.baItemDate = baItemDate;
        this.baItemNotes = baItemNotes;
        this.baItemTitle = baItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing, so the root has no parent until a caller adds
     * it.
     */
    @NonNull
    public static ItemBeforeAfterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBeforeAfterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_before_after, parent, false);
        // Adding the view here, rather than letting the inflater attach it, keeps the returned
        // view the layout root, which is what bind requires.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBeforeAfterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself. It returns null if rootView is not a ViewGroup, so in that case the
            // first lookup already fails.
            id = R.id.baItemAfter;
            ImageView baItemAfter = ViewBindings.findChildViewById(rootView, id);
            if (baItemAfter == null) {
                break missingId;
            }

            id = R.id.baItemBefore;
            ImageView baItemBefore = ViewBindings.findChildViewById(rootView, id);
            if (baItemBefore == null) {
                break missingId;
            }

            id = R.id.baItemDate;
            TextView baItemDate = ViewBindings.findChildViewById(rootView, id);
            if (baItemDate == null) {
                break missingId;
            }

            id = R.id.baItemNotes;
            TextView baItemNotes = ViewBindings.findChildViewById(rootView, id);
            if (baItemNotes == null) {
                break missingId;
            }

            id = R.id.baItemTitle;
            TextView baItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (baItemTitle == null) {
                break missingId;
            }

            // Runs only when none of the five breaks was taken.
            return new ItemBeforeAfterBinding((LinearLayout) rootView, baItemAfter, baItemBefore,
                    baItemDate, baItemNotes, baItemTitle);
        }
        // id still holds the ID whose lookup returned null; for example it is R.id.baItemDate when
        // only the two images were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
