/*
 * Holds typed references to the twenty-one child views of the fragment_shop layout and to its
 * LinearLayout root, so callers read fields instead of repeating id lookups. Both inflate
 * overloads end in bind. bind finds every view by id under the root, stops at the first one that
 * is absent and throws an error naming it. Otherwise it passes all the views to the private
 * constructor, so every binding that exists has all fields non-null.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import de.misavex.app.R;

/**
 * This class implements a ViewBinding object for an XML layout resource.
 */
public final class FragmentShopBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout, and getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six Chip fields are each found by their own id, so each one resolves wherever it sits
   * under the root, whether or not it is a child of shopFilters.
   */
  @NonNull
  public final Chip chipCrueltyFree;

  @NonNull
  public final Chip chipInStock;

  @NonNull
  public final Chip chipOnSale;

  @NonNull
  public final Chip chipParabenFree;

  @NonNull
  public final Chip chipPregnancy;

  @NonNull
  public final Chip chipVegan;

  @NonNull
  public final LinearLayout shopBestBlock;

  /**
   * No adapter or layout manager is set on any of the five RecyclerView fields here, so the caller
   * must configure each one before it can show items.
   */
  @NonNull
  public final RecyclerView shopBestList;

  @NonNull
  public final LinearLayout shopEmpty;

  @NonNull
  public final ChipGroup shopFilters;

  @NonNull
  public final LinearLayout shopForYouBlock;

  @NonNull
  public final RecyclerView shopForYouList;

  @NonNull
  public final LinearLayout shopNewBlock;

  @NonNull
  public final RecyclerView shopNewList;

  @NonNull
  public final ProgressBar shopProgress;

  @NonNull
  public final LinearLayout shopRecentBlock;

  @NonNull
  public final RecyclerView shopRecentList;

  @NonNull
  public final RecyclerView shopRecycler;

  @NonNull
  public final TextInputEditText shopSearch;

  @NonNull
  public final Spinner shopSort;

  @NonNull
  public final SwipeRefreshLayout shopSwipeRefresh;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind has already
   * null-checked every argument; the constructor only stores the references.
   */
  private FragmentShopBinding(@NonNull LinearLayout rootView, @NonNull Chip chipCrueltyFree,
      @NonNull Chip chipInStock, @NonNull Chip chipOnSale, @NonNull Chip chipParabenFree,
      @NonNull Chip chipPregnancy, @NonNull Chip chipVegan, @NonNull LinearLayout shopBestBlock,
      @NonNull RecyclerView shopBestList, @NonNull LinearLayout shopEmpty,
      @NonNull ChipGroup shopFilters, @NonNull LinearLayout shopForYouBlock,
      @NonNull RecyclerView shopForYouList, @NonNull LinearLayout shopNewBlock,
      @NonNull RecyclerView shopNewList, @NonNull ProgressBar shopProgress,
      @NonNull LinearLayout shopRecentBlock, @NonNull RecyclerView shopRecentList,
      @NonNull RecyclerView shopRecycler, @NonNull TextInputEditText shopSearch,
      @NonNull Spinner shopSort, @NonNull SwipeRefreshLayout shopSwipeRefresh) {
    this.rootView = rootView;
    this.chipCrueltyFree = chipCrueltyFree;
    this.chipInStock = chipInStock;
    this.chipOnSale = chipOnSale;
    this.chipParabenFree = chipParabenFree;
    this.chipPregnancy = chipPregnancy;
    this.chipVegan = chipVegan;
    this.shopBestBlock = shopBestBlock;
    this.shopBestList = shopBestList;
    this.shopEmpty = shopEmpty;
    this.shopFilters = shopFilters;
    this.shopForYouBlock = shopForYouBlock;
    this.shopForYouList = shopForYouList;
    this.shopNewBlock = shopNewBlock;
    this.shopNewList = shopNewList;
    this.shopProgress = shopProgress;
    this.shopRecentBlock = shopRecentBlock;
    this.shopRecentList = shopRecentList;
    this.shopRecycler = shopRecycler;
    this.shopSearch = shopSearch;
    this.shopSort = shopSort;
    this.shopSwipeRefresh = shopSwipeRefresh;
  }

  /**
   * The return type is narrowed from View to LinearLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to generate layout params for the
   * root, and the root is left unattached.
   */
  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attachToRoot false even when attaching. That way the parent still
   * supplies layout params, but inflate returns the layout's own root rather than the parent,
   * which is the view bind needs. A true attachToParent with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the return statement throws a
   * ClassCastException, and that only happens after every lookup has succeeded.
   */
  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The block ends in a return, so control reaches the lines after it only through a break,
    // which means some lookup failed.
    missingId: {
      // Lookups run in alphabetical id order and stop at the first null, so only the first absent
      // view is reported. For example, if shopProgress and shopSearch are both missing, the
      // message names shopProgress and shopSearch is never searched.
      id = R.id.chipCrueltyFree;
      // findChildViewById searches below rootView, not the root itself. It returns the view
      // through a generic cast, so a view of the wrong class under this id throws a
      // ClassCastException at this assignment.
      Chip chipCrueltyFree = ViewBindings.findChildViewById(rootView, id);
      if (chipCrueltyFree == null) {
        break missingId;
      }

      id = R.id.chipInStock;
      Chip chipInStock = ViewBindings.findChildViewById(rootView, id);
      if (chipInStock == null) {
        break missingId;
      }

      id = R.id.chipOnSale;
      Chip chipOnSale = ViewBindings.findChildViewById(rootView, id);
      if (chipOnSale == null) {
        break missingId;
      }

      id = R.id.chipParabenFree;
      Chip chipParabenFree = ViewBindings.findChildViewById(rootView, id);
      if (chipParabenFree == null) {
        break missingId;
      }

      id = R.id.chipPregnancy;
      Chip chipPregnancy = ViewBindings.findChildViewById(rootView, id);
      if (chipPregnancy == null) {
        break missingId;
      }

      id = R.id.chipVegan;
      Chip chipVegan = ViewBindings.findChildViewById(rootView, id);
      if (chipVegan == null) {
        break missingId;
      }

      id = R.id.shopBestBlock;
      LinearLayout shopBestBlock = ViewBindings.findChildViewById(rootView, id);
      if (shopBestBlock == null) {
        break missingId;
      }

      id = R.id.shopBestList;
      RecyclerView shopBestList = ViewBindings.findChildViewById(rootView, id);
      if (shopBestList == null) {
        break missingId;
      }

      id = R.id.shopEmpty;
      LinearLayout shopEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shopEmpty == null) {
        break missingId;
      }

      id = R.id.shopFilters;
      ChipGroup shopFilters = ViewBindings.findChildViewById(rootView, id);
      if (shopFilters == null) {
        break missingId;
      }

      id = R.id.shopForYouBlock;
      LinearLayout shopForYouBlock = ViewBindings.findChildViewById(rootView, id);
      if (shopForYouBlock == null) {
        break missingId;
      }

      id = R.id.shopForYouList;
      RecyclerView shopForYouList = ViewBindings.findChildViewById(rootView, id);
      if (shopForYouList == null) {
        break missingId;
      }

      id = R.id.shopNewBlock;
      LinearLayout shopNewBlock = ViewBindings.findChildViewById(rootView, id);
      if (shopNewBlock == null) {
        break missingId;
      }

      id = R.id.shopNewList;
      RecyclerView shopNewList = ViewBindings.findChildViewById(rootView, id);
      if (shopNewList == null) {
        break missingId;
      }

      id = R.id.shopProgress;
      ProgressBar shopProgress = ViewBindings.findChildViewById(rootView, id);
      if (shopProgress == null) {
        break missingId;
      }

      id = R.id.shopRecentBlock;
      LinearLayout shopRecentBlock = ViewBindings.findChildViewById(rootView, id);
      if (shopRecentBlock == null) {
        break missingId;
      }

      id = R.id.shopRecentList;
      RecyclerView shopRecentList = ViewBindings.findChildViewById(rootView, id);
      if (shopRecentList == null) {
        break missingId;
      }

      id = R.id.shopRecycler;
      RecyclerView shopRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shopRecycler == null) {
        break missingId;
      }

      id = R.id.shopSearch;
      TextInputEditText shopSearch = ViewBindings.findChildViewById(rootView, id);
      if (shopSearch == null) {
        break missingId;
      }

      id = R.id.shopSort;
      Spinner shopSort = ViewBindings.findChildViewById(rootView, id);
      if (shopSort == null) {
        break missingId;
      }

      id = R.id.shopSwipeRefresh;
      SwipeRefreshLayout shopSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (shopSwipeRefresh == null) {
        break missingId;
      }

      return new FragmentShopBinding((LinearLayout) rootView, chipCrueltyFree, chipInStock,
          chipOnSale, chipParabenFree, chipPregnancy, chipVegan, shopBestBlock, shopBestList,
          shopEmpty, shopFilters, shopForYouBlock, shopForYouList, shopNewBlock, shopNewList,
          shopProgress, shopRecentBlock, shopRecentList, shopRecycler, shopSearch, shopSort,
          shopSwipeRefresh);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry, ending
    // for example in id/shopSearch, so the message points at the layout entry rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a half-filled binding;
    // NullPointerException is unchecked, so bind declares no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
