/*
 * Binds the item_blog layout's LinearLayout root to its four TextViews and one ImageView. The
 * inflate methods create the tree and pass the root to bind. bind resolves each child by ID in a
 * fixed order and either builds the instance or throws on the first child it cannot find, so no
 * half-filled binding ever exists.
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

public final class ItemBlogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView blogCategory;

    @NonNull
    public final TextView blogDate;

    @NonNull
    public final TextView blogExcerpt;

    @NonNull
    public final ImageView blogImage;

    @NonNull
    public final TextView blogTitle;

    /**
     * Stores the references bind found; each one is already known to be non-null.
     */
    private ItemBlogBinding(@NonNull LinearLayout rootView, @NonNull TextView blogCategory,
            @NonNull TextView blogDate, @NonNull TextView blogExcerpt,
            @NonNull ImageView blogImage, @NonNull TextView blogTitle) {
        this.rootView = rootView;
        this.blogCategory = blogCategory;
        this.blogDate = blogDate;
        this.blogExcerpt = blogExcerpt;
        this.blogImage = blogImage;
        this.blogTitle = blogTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, lets the inflater build layout params for the root.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_blog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The found view is cast to the variable's type on assignment, so if the view with
            // this ID is not a TextView, a ClassCastException is thrown instead of breaking out.
            id = R.id.blogCategory;
            TextView blogCategory = ViewBindings.findChildViewById(rootView, id);
            if (blogCategory == null) {
                break missingId;
            }

            id = R.id.blogDate;
            TextView blogDate = ViewBindings.findChildViewById(rootView, id);
            if (blogDate == null) {
                break missingId;
            }

            id = R.id.blogExcerpt;
            TextView blogExcerpt = ViewBindings.findChildViewById(rootView, id);
            if (blogExcerpt == null) {
                break missingId;
            }

            // blogImage is the only lookup typed as ImageView; any view with this ID that extends
            // ImageView passes.
            id = R.id.blogImage;
            ImageView blogImage = ViewBindings.findChildViewById(rootView, id);
            if (blogImage == null) {
                break missingId;
            }

            id = R.id.blogTitle;
            TextView blogTitle = ViewBindings.findChildViewById(rootView, id);
            if (blogTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout to match the return type of getRoot.
            return new ItemBlogBinding((LinearLayout) rootView, blogCategory, blogDate, blogExcerpt,
                    blogImage, blogTitle);
        }
        // Reached only through a break, with id set to the ID of the first missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
