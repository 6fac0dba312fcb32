/*
 * Fills a category-style row from one of four item types, chosen by the item's runtime class. A
 * String is treated as an error message instead. Views are looked up lazily in bindViews. Each
 * item branch clears the title, count and icon fields afterwards, so they are found again on the
 * next bind. Images go through the shared Volley ImageLoader that ViewBinder provides.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.PlaceDetailCategories;
import com.evrovia.allpointsrewards.model.ProductDetailCategories;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.circlekarizona.R;

public final class CategoryHolder extends ViewBinder {

	private TextView countText;
	private TextView titleText;
	private NetworkImageView iconImage;
	private CustomViewFlipper viewFlipper;
	private TextView emptyText;
	private Button retryButton;
	private String altImageUrl;
	private boolean hasAltImage;

	public CategoryHolder(Context context) {
		super(context);

	}

	/**
	 * Each lookup runs only while its field is null. The flipper, empty text and retry button are
	 * never cleared, so after the first bind they are found once and reused.
	 */
	private void bindViews() {
		if (countText == null)
			countText = (TextView) this.view
					.findViewById(R.id.txtNumberOfDeals);
		if (titleText == null)
			titleText = (TextView) this.view
					.findViewById(R.id.txtDealCategoryName);
		if (iconImage == null)
			iconImage = (NetworkImageView) this.view
					.findViewById(R.id.imgvIcon_listitem_type1);
		if (viewFlipper == null)
			viewFlipper = (CustomViewFlipper) this.view
					.findViewById(R.id.viewFlipper);
		if (emptyText == null)
			emptyText = (TextView) this.view.findViewById(R.id.ptrTvNoDataText);
		if (retryButton == null)
			retryButton = (Button) this.view.findViewById(R.id.try_again_button);
	}

	// Binds an object to the view and populates the views within according to
	// its value
	@Override
	public void bind(Object item) {
		if (item instanceof Categories) {
			Categories category = (Categories) item;
			try {
				bindViews();
				String titleStr = category.getCategoryName();
				String imageUrl = category.getImageUrl();
				String countStr = category.getCount() + "";
				// A non-zero count is appended in brackets. For example, "Fuel" with count 5
				// becomes "Fuel (5)", and count 0 leaves just "Fuel".
				if (category.getCount() != 0) {
					titleStr = titleStr + " (" + countStr + ")";
					titleText.setText(titleStr);

				} else {
					titleText.setText(titleStr);

				}
				// The URL is used as returned by getImageUrl, and loading goes through the shared
				// loader.
				iconImage.setImageUrl(imageUrl, imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Null views to maintain state;
				countText = null;
				titleText = null;
				iconImage = null;
				context = null;
			}
		} else if (item instanceof PlaceDetailCategories) {
			PlaceDetailCategories category = (PlaceDetailCategories) item;
			try {
				bindViews();
				String titleStr = category.getName();
				titleText.setText(titleStr);
				// When hasAltImage is true, altImageUrl replaces the category's own image URL.
				String imageUrl = hasAltImage ? altImageUrl : category.getImageUrl();
				iconImage.setImageUrl(imageUrl, imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Null views to maintain state;
				countText = null;
				titleText = null;
				iconImage = null;
				context = null;
			}
		} else if (item instanceof RewardDetails) {
			RewardDetails rewarditem = (RewardDetails) item;
			try {
				bindViews();
				// Reward items use their title and image URL directly, with no count.
				String titleStr = rewarditem.getRewardTitle();
				String imageUrl = rewarditem.getRewardImageURL();

				titleText.setText(titleStr);
				iconImage.setImageUrl(imageUrl, imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Null views to maintain state;
				countText = null;
				titleText = null;
				iconImage = null;
				context = null;
			}
		} else if (item instanceof ProductDetailCategories) {
			ProductDetailCategories category = (ProductDetailCategories) item;
			try {
				bindViews();
				// Product categories show the name and their own image URL, with no alternate
				// image.
				String titleStr = category.getName();
				titleText.setText(titleStr);
				String imageUrl = category.getImageUrl();
				iconImage.setImageUrl(imageUrl, imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Null views to maintain state;
				countText = null;
				titleText = null;
				iconImage = null;
				context = null;
			}
		} else if (item instanceof String) {
			// The String branch has no try, so an exception from bindViews or the setters
			// propagates to the caller.
			String errmessage = (String) item;
			bindViews();
			// The "ERR-001 " prefix hides the retry button. "ERR-001 No deals" shows "No deals"
			// with no retry, while "Network down" shows unchanged with retry visible.
			if (errmessage.startsWith("ERR-001 ")) {
				retryButton.setVisibility(View.GONE);
			} else {
				retryButton.setVisibility(View.VISIBLE);
			}
			// replace removes every occurrence of the prefix, not only the leading one.
			errmessage = errmessage.replace("ERR-001 ", "");
			emptyText.setText(errmessage);
		}
	}

	// Creates an instance of the binder class
	@Override
	public ViewBinder createInstance() {
		// The fresh holder takes the context field as it stands; its view is supplied later
		// through setView.
		return new CategoryHolder(context);
	}

}
