/*
 * Wraps the booking screen's view tree, inflated from layout fragment_book, in one object whose 27
 * public final fields reference its child views. Both inflate methods end in bind. bind looks up
 * each child ID in the same order as the field declarations and stops at the first one absent, so
 * only a complete set reaches the private constructor. Fields are never reassigned after
 * construction, so a caller holding this binding sees the same views for its whole life; nothing
 * here reinflates or refreshes the tree.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;
import de.misavex.app.ui.book.AobCalendarView;

/**
 * Inflates layout/fragment_book.xml.
 */
public final class FragmentBookBinding implements ViewBinding {

    /**
     * It is held privately and exposed only through getRoot; it is the very view passed to bind,
     * cast to FrameLayout.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * Typed as the app's own AobCalendarView, so the view with this ID in the layout must be that
     * class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull public final AobCalendarView bookCalendar;
    @NonNull public final ProgressBar bookGlobalProgress;
    /**
     * bookServicesRecycler and bookVariantsRecycler are bare RecyclerView references; nothing here
     * sets an adapter or layout manager, so the caller must supply both before either shows items.
     */
    @NonNull public final RecyclerView bookServicesRecycler;
    /**
     * bookStepConfirm and bookStepSlot are NestedScrollView while bookStepService and
     * bookStepVariant are LinearLayout; changing a container's tag in the layout means changing
     * its type here, in the constructor and in bind.
     */
    @NonNull public final NestedScrollView bookStepConfirm;
    @NonNull public final LinearLayout bookStepService;
    @NonNull public final NestedScrollView bookStepSlot;
    @NonNull public final LinearLayout bookStepVariant;
    @NonNull public final RecyclerView bookVariantsRecycler;
    /**
     * Typed only as TextView despite the btn prefix; any TextView subclass, a Button included,
     * satisfies the lookup, but only TextView methods are reachable without a further cast.
     */
    @NonNull public final TextView btnBackToService;
    /**
     * Unlike the two TextView-typed back controls, this one must really be a MaterialButton in the
     * layout.
     */
    @NonNull public final MaterialButton btnConfirmBook;
    @NonNull public final TextView btnVariantBack;
    @NonNull public final TextView confirmError;
    /**
     * This is the only TextInputEditText here; serviceSearchInput below is typed as plain
     * EditText, which a TextInputEditText would also satisfy.
     */
    @NonNull public final TextInputEditText confirmNotes;
    @NonNull public final TextView confirmPrice;
    @NonNull public final ProgressBar confirmProgress;
    @NonNull public final TextView confirmService;
    @NonNull public final TextView confirmSlot;
    @NonNull public final LinearLayout followupBlock;
    /**
     * followupChipsFlex and timeChipsFlex are both FlexboxLayout, so the Flexbox library must stay
     * on the build path for this class to compile.
     */
    @NonNull public final FlexboxLayout followupChipsFlex;
    @NonNull public final EditText serviceSearchInput;
    @NonNull public final TextView slotPickedService;
    @NonNull public final TextView slotPickedSubtitle;
    @NonNull public final TextView slotsEmpty;
    @NonNull public final LinearLayout timeChipsContainer;
    @NonNull public final FlexboxLayout timeChipsFlex;
    @NonNull public final TextView timeChipsHeader;
    /**
     * It is last in both declaration and lookup order, so a missing variantPickedService is
     * detected only after the 26 other lookups succeed.
     */
    @NonNull public final TextView variantPickedService;

    /**
     * Takes every view already resolved and checks none for null, relying on bind having stopped
     * at any missing view. Eleven parameters share the TextView type, so swapped arguments compile
     * without complaint.
     */
    private FragmentBookBinding(
            @NonNull FrameLayout rootView,
            @NonNull AobCalendarView bookCalendar,
            @NonNull ProgressBar bookGlobalProgress,
            @NonNull RecyclerView bookServicesRecycler,
            @NonNull NestedScrollView bookStepConfirm,
            @NonNull LinearLayout bookStepService,
            @NonNull NestedScrollView bookStepSlot,
            @NonNull LinearLayout bookStepVariant,
            @NonNull RecyclerView bookVariantsRecycler,
            @NonNull TextView btnBackToService,
            @NonNull MaterialButton btnConfirmBook,
            @NonNull TextView btnVariantBack,
            @NonNull TextView confirmError,
            @NonNull TextInputEditText confirmNotes,
            @NonNull TextView confirmPrice,
            @NonNull ProgressBar confirmProgress,
            @NonNull TextView confirmService,
            @NonNull TextView confirmSlot,
            @NonNull LinearLayout followupBlock,
            @NonNull FlexboxLayout followupChipsFlex,
            @NonNull EditText serviceSearchInput,
            @NonNull TextView slotPickedService,
            @NonNull TextView slotPickedSubtitle,
            @NonNull TextView slotsEmpty,
            @NonNull LinearLayout timeChipsContainer,
            @NonNull FlexboxLayout timeChipsFlex,
            @NonNull TextView timeChipsHeader,
            @NonNull TextView variantPickedService) {
        // These are plain assignments with no checks; since the fields are final, these are their
        // only writes.
        this.rootView = rootView;
        this.bookCalendar = bookCalendar;
        this.bookGlobalProgress = bookGlobalProgress;
        this.bookServicesRecycler = bookServicesRecycler;
        this.bookStepConfirm = bookStepConfirm;
        this.bookStepService = bookStepService;
        this.bookStepSlot = bookStepSlot;
        this.bookStepVariant = bookStepVariant;
        this.bookVariantsRecycler = bookVariantsRecycler;
        this.btnBackToService = btnBackToService;
        this.btnConfirmBook = btnConfirmBook;
        this.btnVariantBack = btnVariantBack;
        this.confirmError = confirmError;
        this.confirmNotes = confirmNotes;
        this.confirmPrice = confirmPrice;
        this.confirmProgress = confirmProgress;
        this.confirmService = confirmService;
        this.confirmSlot = confirmSlot;
        this.followupBlock = followupBlock;
        this.followupChipsFlex = followupChipsFlex;
        this.serviceSearchInput = serviceSearchInput;
        this.slotPickedService = slotPickedService;
        this.slotPickedSubtitle = slotPickedSubtitle;
        this.slotsEmpty = slotsEmpty;
        this.timeChipsContainer = timeChipsContainer;
        this.timeChipsFlex = timeChipsFlex;
        this.timeChipsHeader = timeChipsHeader;
        this.variantPickedService = variantPickedService;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // Returns the FrameLayout cast in bind, which is either the view inflate produced or the
        // view a caller handed to bind directly.
        return rootView;
    }

    @NonNull
    public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not turned into layout
        // parameters, and the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and parent only lends its layout parameter
        // type; the optional addView below does the attaching, so attachToParent true with a null
        // parent fails with NullPointerException.
        View root = inflater.inflate(R.layout.fragment_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only once the root is already
        // inside the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentBookBinding bind(@NonNull View rootView) {
        // Each step sets id before searching, so when a search returns null every nested if fails
        // and control drops to the throw with id naming exactly the first missing view; later
        // views are never looked up. ViewBindings.findChildViewById searches only the root's
        // descendants, so if the root is not a ViewGroup this first search already fails and the
        // message names bookCalendar.
        int id = R.id.bookCalendar;
        AobCalendarView bookCalendar = ViewBindings.findChildViewById(rootView, id);
        if (bookCalendar != null) {
            id = R.id.bookGlobalProgress;
            ProgressBar bookGlobalProgress = ViewBindings.findChildViewById(rootView, id);
            if (bookGlobalProgress != null) {
                id = R.id.bookServicesRecycler;
                RecyclerView bookServicesRecycler = ViewBindings.findChildViewById(rootView, id);
                if (bookServicesRecycler != null) {
                    // The generic lookup returns whatever type the variable asks for; if the view
                    // with this ID is a LinearLayout instead of a NestedScrollView, the assignment
                    // throws ClassCastException rather than producing the missing view message.
                    id = R.id.bookStepConfirm;
                    NestedScrollView bookStepConfirm = ViewBindings.findChildViewById(rootView, id);
                    if (bookStepConfirm != null) {
                        id = R.id.bookStepService;
                        LinearLayout bookStepService = ViewBindings.findChildViewById(rootView, id);
                        if (bookStepService != null) {
                            id = R.id.bookStepSlot;
                            NestedScrollView bookStepSlot = ViewBindings.findChildViewById(rootView, id);
                            if (bookStepSlot != null) {
                                id = R.id.bookStepVariant;
                                LinearLayout bookStepVariant = ViewBindings.findChildViewById(rootView, id);
                                if (bookStepVariant != null) {
                                    id = R.id.bookVariantsRecycler;
                                    RecyclerView bookVariantsRecycler = ViewBindings.findChildViewById(rootView, id);
                                    if (bookVariantsRecycler != null) {
                                        id = R.id.btnBackToService;
                                        TextView btnBackToService = ViewBindings.findChildViewById(rootView, id);
                                        if (btnBackToService != null) {
                                            id = R.id.btnConfirmBook;
                                            // A plain Button carrying this ID would be found but
                                            // would then fail the implicit cast to MaterialButton
                                            // at assignment.
                                            MaterialButton btnConfirmBook = ViewBindings.findChildViewById(rootView, id);
                                            if (btnConfirmBook != null) {
                                                id = R.id.btnVariantBack;
                                                TextView btnVariantBack = ViewBindings.findChildViewById(rootView, id);
                                                if (btnVariantBack != null) {
                                                    id = R.id.confirmError;
                                                    TextView confirmError = ViewBindings.findChildViewById(rootView, id);
                                                    if (confirmError != null) {
                                                        id = R.id.confirmNotes;
                                                        // Worked case: if the layout lacks confirmNotes, id
                                                        // equals R.id.confirmNotes here and the if fails.
                                                        // The message then reads Missing required view with
                                                        // ID: followed by a resource name ending in
                                                        // id/confirmNotes, and confirmPrice onward are never
                                                        // searched.
                                                        TextInputEditText confirmNotes = ViewBindings.findChildViewById(rootView, id);
                                                        if (confirmNotes != null) {
                                                            id = R.id.confirmPrice;
                                                            TextView confirmPrice = ViewBindings.findChildViewById(rootView, id);
                                                            if (confirmPrice != null) {
                                                                id = R.id.confirmProgress;
                                                                ProgressBar confirmProgress = ViewBindings.findChildViewById(rootView, id);
                                                                if (confirmProgress != null) {
                                                                    id = R.id.confirmService;
                                                                    TextView confirmService = ViewBindings.findChildViewById(rootView, id);
                                                                    if (confirmService != null) {
                                                                        id = R.id.confirmSlot;
                                                                        TextView confirmSlot = ViewBindings.findChildViewById(rootView, id);
                                                                        if (confirmSlot != null) {
                                                                            id = R.id.followupBlock;
                                                                            LinearLayout followupBlock = ViewBindings.findChildViewById(rootView, id);
                                                                            if (followupBlock != null) {
                                                                                id = R.id.followupChipsFlex;
                                                                                FlexboxLayout followupChipsFlex = ViewBindings.findChildViewById(rootView, id);
                                                                                if (followupChipsFlex != null) {
                                                                                    id = R.id.serviceSearchInput;
                                                                                    // When two descendants share an ID, the one under
                                                                                    // the earlier child of the root wins, because the
                                                                                    // search tries children in index order and stops at
                                                                                    // the first match.
                                                                                    EditText serviceSearchInput = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (serviceSearchInput != null) {
                                                                                        id = R.id.slotPickedService;
                                                                                        TextView slotPickedService = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (slotPickedService != null) {
                                                                                            id = R.id.slotPickedSubtitle;
                                                                                            TextView slotPickedSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (slotPickedSubtitle != null) {
                                                                                                id = R.id.slotsEmpty;
                                                                                                TextView slotsEmpty = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (slotsEmpty != null) {
                                                                                                    id = R.id.timeChipsContainer;
                                                                                                    LinearLayout timeChipsContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (timeChipsContainer != null) {
                                                                                                        id = R.id.timeChipsFlex;
                                                                                                        FlexboxLayout timeChipsFlex = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (timeChipsFlex != null) {
                                                                                                            id = R.id.timeChipsHeader;
                                                                                                            TextView timeChipsHeader = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (timeChipsHeader != null) {
                                                                                                                id = R.id.variantPickedService;
                                                                                                                TextView variantPickedService = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (variantPickedService != null) {
                                                                                                                    // Reached only when all 27 lookups succeed. The cast
                                                                                                                    // requires the root to be a FrameLayout, so any
                                                                                                                    // other root throws ClassCastException here after
                                                                                                                    // every lookup has passed. Arguments follow the
                                                                                                                    // constructor's parameter order one for one.
                                                                                                                    return new FragmentBookBinding((FrameLayout) rootView, bookCalendar, bookGlobalProgress, bookServicesRecycler, bookStepConfirm, bookStepService, bookStepSlot, bookStepVariant, bookVariantsRecycler, btnBackToService, btnConfirmBook, btnVariantBack, confirmError, confirmNotes, confirmPrice, confirmProgress, confirmService, confirmSlot, followupBlock, followupChipsFlex, serviceSearchInput, slotPickedService, slotPickedSubtitle, slotsEmpty, timeChipsContainer, timeChipsFlex, timeChipsHeader, variantPickedService);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into the package:type/entry form, so the message
        // names the view as it is written in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding exists after this throw; callers get either every view or this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
