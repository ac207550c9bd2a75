/*
 * Gives typed access to the views of the product-detail layout, so callers use fields instead of
 * repeated findViewById lookups. inflate builds the view tree from
 * R.layout.activity_product_detail and passes its root to bind. bind resolves each child view by
 * id in a fixed order and hands them all to the private constructor, so any instance it returns
 * has every field set. All references are final and fixed at construction; the binding never
 * queries the tree again, so a view swapped into the tree later is not reflected in these fields.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * getRoot satisfies the ViewBinding contract so code that knows only that interface can still
 * reach the root view.
 */
public final class ActivityProductDetailBinding implements ViewBinding {
  /**
   * The root of the layout, the same object that was passed to bind and cast to LinearLayout; it
   * is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the view found under the layout id of the same name beneath
   * rootView; bind refuses to build the binding if any one is absent, so none of them is null in a
   * constructed instance.
   */
  @NonNull
  public final FlexboxLayout allergensFlex;

  @NonNull
  public final FlexboxLayout badgeFlex;

  @NonNull
  public final MaterialButton btnAddToCart;

  @NonNull
  public final MaterialButton btnGoToCart;

  @NonNull
  public final MaterialButton btnNotifyAvailable;

  @NonNull
  public final MaterialButton btnQtyMinus;

  @NonNull
  public final MaterialButton btnQtyPlus;

  @NonNull
  public final MaterialButton btnWishlist;

  @NonNull
  public final MaterialButton btnWriteReview;

  @NonNull
  public final LinearLayout ingredientsHeader;

  @NonNull
  public final TextView ingredientsToggle;

  @NonNull
  public final LinearLayout matchBanner;

  @NonNull
  public final TextView matchEmoji;

  @NonNull
  public final LinearLayout matchReasonsBox;

  @NonNull
  public final TextView matchScore;

  @NonNull
  public final TextView matchTitle;

  @NonNull
  public final TextView productApplication;

  @NonNull
  public final TextView productBrand;

  @NonNull
  public final TextView productContraindications;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout productImageDots;

  @NonNull
  public final ViewPager2 productImagePager;

  @NonNull
  public final TextView productIngredients;

  @NonNull
  public final TextView productPoints;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productPriceStrike;

  @NonNull
  public final ProgressBar productProgress;

  @NonNull
  public final TextView productRatingCount;

  @NonNull
  public final LinearLayout productRatingRow;

  @NonNull
  public final TextView productRatingStars;

  @NonNull
  public final TextView productRatingValue;

  @NonNull
  public final TextView productSizeLabel;

  @NonNull
  public final TextView productSoldCount;

  @NonNull
  public final TextView productStock;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView qtyDisplay;

  @NonNull
  public final RecyclerView relatedList;

  @NonNull
  public final LinearLayout reviewsAggregate;

  @NonNull
  public final TextView reviewsAvgBig;

  @NonNull
  public final LinearLayout reviewsBreakdown;

  @NonNull
  public final TextView reviewsCountText;

  @NonNull
  public final TextView reviewsEmpty;

  @NonNull
  public final LinearLayout reviewsList;

  @NonNull
  public final TextView reviewsStarsRow;

  @NonNull
  public final LinearLayout sectionAllergens;

  @NonNull
  public final LinearLayout sectionApplication;

  @NonNull
  public final LinearLayout sectionContraindications;

  @NonNull
  public final LinearLayout sectionIngredients;

  @NonNull
  public final LinearLayout sectionRelated;

  @NonNull
  public final LinearLayout sectionReviews;

  @NonNull
  public final LinearLayout sectionSkinConcerns;

  @NonNull
  public final LinearLayout sectionSkinTypes;

  @NonNull
  public final FlexboxLayout skinConcernsFlex;

  @NonNull
  public final FlexboxLayout skinTypesFlex;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only assigns; it does no checks of its own and relies on bind having rejected every null
   * beforehand. Many parameters share a type, so the argument order in bind must match this list
   * exactly: a swap would still compile but would wire the wrong view to a field.
   */
  private ActivityProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout allergensFlex, @NonNull FlexboxLayout badgeFlex,
      @NonNull MaterialButton btnAddToCart, @NonNull MaterialButton btnGoToCart,
      @NonNull MaterialButton btnNotifyAvailable, @NonNull MaterialButton btnQtyMinus,
      @NonNull MaterialButton btnQtyPlus, @NonNull MaterialButton btnWishlist,
      @NonNull MaterialButton btnWriteReview, @NonNull LinearLayout ingredientsHeader,
      @NonNull TextView ingredientsToggle, @NonNull LinearLayout matchBanner,
      @NonNull TextView matchEmoji, @NonNull LinearLayout matchReasonsBox,
      @NonNull TextView matchScore, @NonNull TextView matchTitle,
      @NonNull TextView productApplication, @NonNull TextView productBrand,
      @NonNull TextView productContraindications, @NonNull TextView productDescription,
      @NonNull ImageView productImage, @NonNull LinearLayout productImageDots,
      @NonNull ViewPager2 productImagePager, @NonNull TextView productIngredients,
      @NonNull TextView productPoints, @NonNull TextView productPrice,
      @NonNull TextView productPriceStrike, @NonNull ProgressBar productProgress,
      @NonNull TextView productRatingCount, @NonNull LinearLayout productRatingRow,
      @NonNull TextView productRatingStars, @NonNull TextView productRatingValue,
      @NonNull TextView productSizeLabel, @NonNull TextView productSoldCount,
      @NonNull TextView productStock, @NonNull TextView productTitle,
      @NonNull TextView qtyDisplay, @NonNull RecyclerView relatedList,
      @NonNull LinearLayout reviewsAggregate, @NonNull TextView reviewsAvgBig,
      @NonNull LinearLayout reviewsBreakdown, @NonNull TextView reviewsCountText,
      @NonNull TextView reviewsEmpty, @NonNull LinearLayout reviewsList,
      @NonNull TextView reviewsStarsRow, @NonNull LinearLayout sectionAllergens,
      @NonNull LinearLayout sectionApplication, @NonNull LinearLayout sectionContraindications,
      @NonNull LinearLayout sectionIngredients, @NonNull LinearLayout sectionRelated,
      @NonNull LinearLayout sectionReviews, @NonNull LinearLayout sectionSkinConcerns,
      @NonNull LinearLayout sectionSkinTypes, @NonNull FlexboxLayout skinConcernsFlex,
      @NonNull FlexboxLayout skinTypesFlex, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allergensFlex = allergensFlex;
    this.badgeFlex = badgeFlex;
    this.btnAddToCart = btnAddToCart;
    this.btnGoToCart = btnGoToCart;
    this.btnNotifyAvailable = btnNotifyAvailable;
    this.btnQtyMinus = btnQtyMinus;
    this.btnQtyPlus = btnQtyPlus;
    this.btnWishlist = btnWishlist;
    this.btnWriteReview = btnWriteReview;
    this.ingredientsHeader = ingredientsHeader;
    this.ingredientsToggle = ingredientsToggle;
    this.matchBanner = matchBanner;
    this.matchEmoji = matchEmoji;
    this.matchReasonsBox = matchReasonsBox;
    this.matchScore = matchScore;
    this.matchTitle = matchTitle;
    this.productApplication = productApplication;
    this.productBrand = productBrand;
    this.productContraindications = productContraindications;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.productImageDots = productImageDots;
    this.productImagePager = productImagePager;
    this.productIngredients = productIngredients;
    this.productPoints = productPoints;
    this.productPrice = productPrice;
    this.productPriceStrike = productPriceStrike;
    this.productProgress = productProgress;
    this.productRatingCount = productRatingCount;
    this.productRatingRow = productRatingRow;
    this.productRatingStars = productRatingStars;
    this.productRatingValue = productRatingValue;
    this.productSizeLabel = productSizeLabel;
    this.productSoldCount = productSoldCount;
    this.productStock = productStock;
    this.productTitle = productTitle;
    this.qtyDisplay = qtyDisplay;
    this.relatedList = relatedList;
    this.reviewsAggregate = reviewsAggregate;
    this.reviewsAvgBig = reviewsAvgBig;
    this.reviewsBreakdown = reviewsBreakdown;
    this.reviewsCountText = reviewsCountText;
    this.reviewsEmpty = reviewsEmpty;
    this.reviewsList = reviewsList;
    this.reviewsStarsRow = reviewsStarsRow;
    this.sectionAllergens = sectionAllergens;
    this.sectionApplication = sectionApplication;
    this.sectionContraindications = sectionContraindications;
    this.sectionIngredients = sectionIngredients;
    this.sectionRelated = sectionRelated;
    this.sectionReviews = sectionReviews;
    this.sectionSkinConcerns = sectionSkinConcerns;
    this.sectionSkinTypes = sectionSkinTypes;
    this.skinConcernsFlex = skinConcernsFlex;
    this.skinTypesFlex = skinTypesFlex;
    this.toolbar = toolbar;
  }

  /**
   * Returns the stored root rather than looking it up, so repeated calls give the same
   * LinearLayout; after inflate with attachToParent true, it is the child that was added to
   * parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the layout is inflated detached, and with a null parent LayoutInflater
   * has no container to build LayoutParams from, so the root's layout_ attributes are not applied.
   * The caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching, so the addView
    // branch is never taken on this path.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false so that inflate returns the layout's own root rather
    // than parent; bind needs that root to cast to LinearLayout and to search within. Passing
    // parent still lets the inflater build layout params that suit the parent's type.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    // Attaching is done by hand after inflation; addView without an index appends root as the last
    // child of parent, and this happens before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does every lookup; its exceptions propagate unchanged to the caller of inflate.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one made by inflate. rootView must be
   * a LinearLayout because the final step casts it; any other type fails with ClassCastException,
   * and only after all lookups have succeeded.
   */
  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // The labeled block is a single failure exit: each step stores its id in id before searching,
    // so when a break leaves the block, id still holds the view that was not found. Success
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      // Lookups run in a fixed order and stop at the first null; if both badgeFlex and toolbar
      // were missing, only badgeFlex would be reported, and the missing toolbar would surface only
      // once badgeFlex is present.
      id = R.id.allergensFlex;
      // findChildViewById is generic, so assigning its result to a FlexboxLayout inserts a cast: a
      // view with this id but of another type throws ClassCastException here instead of taking the
      // missing-view exit.
      FlexboxLayout allergensFlex = ViewBindings.findChildViewById(rootView, id);
      if (allergensFlex == null) {
        break missingId;
      }

      id = R.id.badgeFlex;
      FlexboxLayout badgeFlex = ViewBindings.findChildViewById(rootView, id);
      if (badgeFlex == null) {
        break missingId;
      }

      id = R.id.btnAddToCart;
      MaterialButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btnGoToCart;
      MaterialButton btnGoToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToCart == null) {
        break missingId;
      }

      id = R.id.btnNotifyAvailable;
      MaterialButton btnNotifyAvailable = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifyAvailable == null) {
        break missingId;
      }

      id = R.id.btnQtyMinus;
      MaterialButton btnQtyMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnQtyMinus == null) {
        break missingId;
      }

      id = R.id.btnQtyPlus;
      MaterialButton btnQtyPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnQtyPlus == null) {
        break missingId;
      }

      id = R.id.btnWishlist;
      MaterialButton btnWishlist = ViewBindings.findChildViewById(rootView, id);
      if (btnWishlist == null) {
        break missingId;
      }

      id = R.id.btnWriteReview;
      MaterialButton btnWriteReview = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteReview == null) {
        break missingId;
      }

      id = R.id.ingredientsHeader;
      LinearLayout ingredientsHeader = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsHeader == null) {
        break missingId;
      }

      id = R.id.ingredientsToggle;
      TextView ingredientsToggle = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsToggle == null) {
        break missingId;
      }

      id = R.id.matchBanner;
      LinearLayout matchBanner = ViewBindings.findChildViewById(rootView, id);
      if (matchBanner == null) {
        break missingId;
      }

      id = R.id.matchEmoji;
      TextView matchEmoji = ViewBindings.findChildViewById(rootView, id);
      if (matchEmoji == null) {
        break missingId;
      }

      id = R.id.matchReasonsBox;
      LinearLayout matchReasonsBox = ViewBindings.findChildViewById(rootView, id);
      if (matchReasonsBox == null) {
        break missingId;
      }

      id = R.id.matchScore;
      TextView matchScore = ViewBindings.findChildViewById(rootView, id);
      if (matchScore == null) {
        break missingId;
      }

      id = R.id.matchTitle;
      TextView matchTitle = ViewBindings.findChildViewById(rootView, id);
      if (matchTitle == null) {
        break missingId;
      }

      id = R.id.productApplication;
      TextView productApplication = ViewBindings.findChildViewById(rootView, id);
      if (productApplication == null) {
        break missingId;
      }

      id = R.id.productBrand;
      TextView productBrand = ViewBindings.findChildViewById(rootView, id);
      if (productBrand == null) {
        break missingId;
      }

      id = R.id.productContraindications;
      TextView productContraindications = ViewBindings.findChildViewById(rootView, id);
      if (productContraindications == null) {
        break missingId;
      }

      id = R.id.productDescription;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productImageDots;
      LinearLayout productImageDots = ViewBindings.findChildViewById(rootView, id);
      if (productImageDots == null) {
        break missingId;
      }

      id = R.id.productImagePager;
      // The same implicit cast applies to every lookup; here the view under this id must be an
      // androidx ViewPager2 or a subclass of it.
      ViewPager2 productImagePager = ViewBindings.findChildViewById(rootView, id);
      if (productImagePager == null) {
        break missingId;
      }

      id = R.id.productIngredients;
      TextView productIngredients = ViewBindings.findChildViewById(rootView, id);
      if (productIngredients == null) {
        break missingId;
      }

      id = R.id.productPoints;
      TextView productPoints = ViewBindings.findChildViewById(rootView, id);
      if (productPoints == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productPriceStrike;
      TextView productPriceStrike = ViewBindings.findChildViewById(rootView, id);
      if (productPriceStrike == null) {
        break missingId;
      }

      id = R.id.productProgress;
      ProgressBar productProgress = ViewBindings.findChildViewById(rootView, id);
      if (productProgress == null) {
        break missingId;
      }

      id = R.id.productRatingCount;
      TextView productRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (productRatingCount == null) {
        break missingId;
      }

      id = R.id.productRatingRow;
      LinearLayout productRatingRow = ViewBindings.findChildViewById(rootView, id);
      if (productRatingRow == null) {
        break missingId;
      }

      id = R.id.productRatingStars;
      TextView productRatingStars = ViewBindings.findChildViewById(rootView, id);
      if (productRatingStars == null) {
        break missingId;
      }

      id = R.id.productRatingValue;
      TextView productRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (productRatingValue == null) {
        break missingId;
      }

      id = R.id.productSizeLabel;
      TextView productSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (productSizeLabel == null) {
        break missingId;
      }

      id = R.id.productSoldCount;
      TextView productSoldCount = ViewBindings.findChildViewById(rootView, id);
      if (productSoldCount == null) {
        break missingId;
      }

      id = R.id.productStock;
      TextView productStock = ViewBindings.findChildViewById(rootView, id);
      if (productStock == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.qtyDisplay;
      TextView qtyDisplay = ViewBindings.findChildViewById(rootView, id);
      if (qtyDisplay == null) {
        break missingId;
      }

      id = R.id.relatedList;
      // Only the view is found here; the binding does not set an adapter or layout manager, so
      // callers must do so before the list shows anything.
      RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id);
      if (relatedList == null) {
        break missingId;
      }

      id = R.id.reviewsAggregate;
      LinearLayout reviewsAggregate = ViewBindings.findChildViewById(rootView, id);
      if (reviewsAggregate == null) {
        break missingId;
      }

      id = R.id.reviewsAvgBig;
      TextView reviewsAvgBig = ViewBindings.findChildViewById(rootView, id);
      if (reviewsAvgBig == null) {
        break missingId;
      }

      id = R.id.reviewsBreakdown;
      LinearLayout reviewsBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (reviewsBreakdown == null) {
        break missingId;
      }

      id = R.id.reviewsCountText;
      TextView reviewsCountText = ViewBindings.findChildViewById(rootView, id);
      if (reviewsCountText == null) {
        break missingId;
      }

      id = R.id.reviewsEmpty;
      TextView reviewsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (reviewsEmpty == null) {
        break missingId;
      }

      id = R.id.reviewsList;
      LinearLayout reviewsList = ViewBindings.findChildViewById(rootView, id);
      if (reviewsList == null) {
        break missingId;
      }

      id = R.id.reviewsStarsRow;
      TextView reviewsStarsRow = ViewBindings.findChildViewById(rootView, id);
      if (reviewsStarsRow == null) {
        break missingId;
      }

      id = R.id.sectionAllergens;
      LinearLayout sectionAllergens = ViewBindings.findChildViewById(rootView, id);
      if (sectionAllergens == null) {
        break missingId;
      }

      id = R.id.sectionApplication;
      LinearLayout sectionApplication = ViewBindings.findChildViewById(rootView, id);
      if (sectionApplication == null) {
        break missingId;
      }

      id = R.id.sectionContraindications;
      LinearLayout sectionContraindications = ViewBindings.findChildViewById(rootView, id);
      if (sectionContraindications == null) {
        break missingId;
      }

      id = R.id.sectionIngredients;
      LinearLayout sectionIngredients = ViewBindings.findChildViewById(rootView, id);
      if (sectionIngredients == null) {
        break missingId;
      }

      id = R.id.sectionRelated;
      LinearLayout sectionRelated = ViewBindings.findChildViewById(rootView, id);
      if (sectionRelated == null) {
        break missingId;
      }

      id = R.id.sectionReviews;
      LinearLayout sectionReviews = ViewBindings.findChildViewById(rootView, id);
      if (sectionReviews == null) {
        break missingId;
      }

      id = R.id.sectionSkinConcerns;
      LinearLayout sectionSkinConcerns = ViewBindings.findChildViewById(rootView, id);
      if (sectionSkinConcerns == null) {
        break missingId;
      }

      id = R.id.sectionSkinTypes;
      LinearLayout sectionSkinTypes = ViewBindings.findChildViewById(rootView, id);
      if (sectionSkinTypes == null) {
        break missingId;
      }

      id = R.id.skinConcernsFlex;
      FlexboxLayout skinConcernsFlex = ViewBindings.findChildViewById(rootView, id);
      if (skinConcernsFlex == null) {
        break missingId;
      }

      id = R.id.skinTypesFlex;
      FlexboxLayout skinTypesFlex = ViewBindings.findChildViewById(rootView, id);
      if (skinTypesFlex == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last lookup; the field type is the appcompat Toolbar, so a platform android.widget.Toolbar
      // under this id would fail the implicit cast with ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast of rootView happens here, after
      // all the searches. The arguments follow the constructor's parameter order one-to-one.
      return new ActivityProductDetailBinding((LinearLayout) rootView, allergensFlex, badgeFlex,
          btnAddToCart, btnGoToCart, btnNotifyAvailable, btnQtyMinus, btnQtyPlus, btnWishlist,
          btnWriteReview, ingredientsHeader, ingredientsToggle, matchBanner, matchEmoji,
          matchReasonsBox, matchScore, matchTitle, productApplication, productBrand,
          productContraindications, productDescription, productImage, productImageDots,
          productImagePager, productIngredients, productPoints, productPrice, productPriceStrike,
          productProgress, productRatingCount, productRatingRow, productRatingStars,
          productRatingValue, productSizeLabel, productSoldCount, productStock, productTitle,
          qtyDisplay, relatedList, reviewsAggregate, reviewsAvgBig, reviewsBreakdown,
          reviewsCountText, reviewsEmpty, reviewsList, reviewsStarsRow, sectionAllergens,
          sectionApplication, sectionContraindications, sectionIngredients, sectionRelated,
          sectionReviews, sectionSkinConcerns, sectionSkinTypes, skinConcernsFlex, skinTypesFlex,
          toolbar);
    }
    // Turns the failing id into a readable name of the form package:type/entry. For example, a
    // missing toolbar reports "Missing required view with ID: de.misavex.app:id/toolbar". The id
    // always comes from R, so the name resolves and getResourceName does not throw
    // Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partly wired binding. The block label and the String missingId share a name legally, since
    // Java keeps labels and variables in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
