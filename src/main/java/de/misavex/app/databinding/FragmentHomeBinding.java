/*
 * Wraps the home screen's view tree from layout fragment_home, whose root is a SwipeRefreshLayout,
 * exposing six child views plus that root. inflate delegates to bind, which finds the children by
 * ID in field order and throws on the first absent one. homeSwipeRefresh is not searched for: it
 * is the root itself, so it and getRoot return the same object.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * Inflates layout/fragment_home.xml; the root view is the swipe refresh layout.
 */
public final class FragmentHomeBinding implements ViewBinding {

    @NonNull private final SwipeRefreshLayout rootView;

    @NonNull public final MaterialButton heroCta;
    @NonNull public final ImageView heroImage;
    @NonNull public final LinearLayout homePersonalBox;
    @NonNull public final TextView homePersonalGreeting;
    @NonNull public final ProgressBar homeProgress;
    /**
     * This is the same reference as rootView, taken from the single cast in bind, so listeners set
     * through either name act on one view.
     */
    @NonNull public final SwipeRefreshLayout homeSwipeRefresh;
    @NonNull public final RecyclerView servicesRecycler;

    private FragmentHomeBinding(
            @NonNull SwipeRefreshLayout rootView,
            @NonNull MaterialButton heroCta,
            @NonNull ImageView heroImage,
            @NonNull LinearLayout homePersonalBox,
            @NonNull TextView homePersonalGreeting,
            @NonNull ProgressBar homeProgress,
            @NonNull SwipeRefreshLayout homeSwipeRefresh,
            @NonNull RecyclerView servicesRecycler) {
        this.rootView = rootView;
        this.heroCta = heroCta;
        this.heroImage = heroImage;
        this.homePersonalBox = homePersonalBox;
        this.homePersonalGreeting = homePersonalGreeting;
        this.homeProgress = homeProgress;
        this.homeSwipeRefresh = homeSwipeRefresh;
        this.servicesRecycler = servicesRecycler;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attachToParent true requires a non-null parent because
        // addView is called on it directly.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // id always names the view just searched, so a failed lookup leaves the throw below naming
        // that view.
        int id = R.id.heroCta;
        MaterialButton heroCta = ViewBindings.findChildViewById(rootView, id);
        if (heroCta != null) {
            id = R.id.heroImage;
            ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
            if (heroImage != null) {
                id = R.id.homePersonalBox;
                LinearLayout homePersonalBox = ViewBindings.findChildViewById(rootView, id);
                if (homePersonalBox != null) {
                    id = R.id.homePersonalGreeting;
                    TextView homePersonalGreeting = ViewBindings.findChildViewById(rootView, id);
                    if (homePersonalGreeting != null) {
                        id = R.id.homeProgress;
                        ProgressBar homeProgress = ViewBindings.findChildViewById(rootView, id);
                        if (homeProgress != null) {
                            // Taken by cast, not by lookup, because ViewBindings.findChildViewById
                            // only searches descendants of the root and would never match the
                            // root's own ID. A root of another class throws ClassCastException
                            // here, before servicesRecycler is searched.
                            SwipeRefreshLayout homeSwipeRefresh = (SwipeRefreshLayout) rootView;
                            id = R.id.servicesRecycler;
                            RecyclerView servicesRecycler = ViewBindings.findChildViewById(rootView, id);
                            if (servicesRecycler != null) {
                                // The root is passed twice, once as rootView and once as
                                // homeSwipeRefresh, matching the first and seventh constructor
                                // parameters.
                                return new FragmentHomeBinding(homeSwipeRefresh, heroCta, heroImage, homePersonalBox, homePersonalGreeting, homeProgress, homeSwipeRefresh, servicesRecycler);
                            }
                        }
                    }
                }
            }
        }
        // Worked case: with servicesRecycler absent, id is still R.id.servicesRecycler and the
        // message ends in id/servicesRecycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
