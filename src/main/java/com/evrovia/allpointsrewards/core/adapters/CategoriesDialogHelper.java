/*
 * Binds one category row in a dialog list: it shows the category name and, when an image URL is
 * present, loads the icon through the inherited image loader and reveals its flipper. View lookups
 * are cached in fields on first use, but the name text, icon and context are cleared in the
 * finally block after every bind. As a result, the next bind looks the name and icon up again.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

public final class CategoriesDialogHelper extends ViewBinder{

	private CustomViewFlipper iconFlipper;
	private NetworkImageView categoryIcon;
	private TextView categoryNameText;

	public CategoriesDialogHelper(Context context) {
		super(context);
	}

	@Override
	public ViewBinder createInstance() {
		return new CategoriesDialogHelper(context);
	}

	@Override
	public void bind(Object item) {
		Categories currentCategory = (Categories) item;
		try {
			// Each lookup runs only when its field is null, so a lookup happens again after the
			// finally block clears that field.
			categoryNameText = categoryNameText == null ? (TextView) view.findViewById(R.id.txtDealCategoryName) : categoryNameText;
			categoryIcon = categoryIcon == null ? (NetworkImageView) view.findViewById(R.id.imgvIcon_listitem_type1) : categoryIcon;
			iconFlipper = iconFlipper == null ? (CustomViewFlipper) view .findViewById(R.id.viewFlipper) : iconFlipper;

			
			//Setting the category name
			categoryNameText.setText(currentCategory.getCategoryName());
			/*Setting the category Image */
			if (currentCategory.getImageUrl() != null && StringUtils.isNotBlank(currentCategory.getImageUrl())) {
				categoryIcon.setImageUrl(currentCategory.getImageUrl(),imageLoader);
				iconFlipper.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so rows with and without an
				// image stay aligned.
				iconFlipper.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			// Any failure, such as a ClassCastException when the item is not a Categories, is only
			// printed and leaves the row partly bound.
			e.printStackTrace();

		} finally {
			// Only these three fields are cleared; iconFlipper keeps its reference across binds.
			categoryNameText = null;
			categoryIcon = null;
			context = null;
		}

	}

}
