/*
 * Binds a single list row for one of three kinds of item: a place with ratings, logo, fuel price,
 * distance and extra icons; a product; or an error string shown in the empty-state text. bind
 * looks up the row's views into fields, reusing any still set from an earlier bind, then branches
 * on the item's runtime type. applyRating, updateBottomLayout, bindProduct and addOtherIcons all
 * work on those fields, so they are valid only while bind is running. The finally block clears
 * five of the fields, and the next bind looks them up again.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;

/***
 * This is used to show place details text
 */
public final class PlacesDialogHelper extends ViewBinder {

	/**
	 * Row widgets cached from the inherited view; a field that is non-null at the start of bind is
	 * reused without a new lookup.
	 */
	private ImageView favoriteStar;
	private RatingBar googleRatingBar;
	private RatingBar dealRatingBar;
	private TextView addressText;
	/**
	 * Taken once from UserLocation and kept across binds, since the finally block never clears it.
	 */
	private UserLocation userLocation;
	private TextView emptyText;
	private Button tryAgainButton;
	private CustomViewFlipper logoFlipper;
	private TextView fuelPriceText;
	private CustomViewFlipper fuelIconFlipper;
	private NetworkImageView fuelIcon;
	private RelativeLayout bottomLayout;
	private LinearLayout imageArrayLayout;
	/**
	 * Point at the most recently inflated extra icon; each new icon overwrites them.
	 */
	private NetworkImageView otherIconImage;
	private CustomViewFlipper otherIconFlipper;
	private NetworkImageView logoImage;
	private TextView distanceText;
	private TextView placeNameText;

	public PlacesDialogHelper(Context context) {
		super(context);
	}

	@Override
	public ViewBinder createInstance() {
		return new PlacesDialogHelper(context);
	}

	@Override
	public void bind(Object item) {
		// These lookups run before the try block, so a missing view here throws out of bind rather
		// than being caught.
		placeNameText = placeNameText == null ? (TextView) view.findViewById(R.id.txtPlaceName) : placeNameText;
		addressText = addressText == null ? (TextView) view.findViewById(R.id.txtPlaceAddress) : addressText;
		emptyText = emptyText == null ? (TextView) view.findViewById(R.id.ptrTvNoDataText) : emptyText;
		tryAgainButton = tryAgainButton == null ? (Button) view.findViewById(R.id.try_again_button) : tryAgainButton;
		distanceText = distanceText == null ? (TextView) view.findViewById(R.id.txtDistanceFormPlace) : distanceText;
		dealRatingBar = dealRatingBar == null ? (RatingBar) view.findViewById(R.id.ratingBarForDeal) : dealRatingBar;
		logoImage = logoImage == null ? (NetworkImageView) view.findViewById(R.id.imgvPlacesLogo) : logoImage;
		favoriteStar = favoriteStar == null ? (ImageView) view.findViewById(R.id.imgFavoriteStar) : favoriteStar;
		googleRatingBar = googleRatingBar == null ? (RatingBar) view.findViewById(R.id.ratingBarForGooglePlaces) : googleRatingBar;
		logoFlipper = logoFlipper == null ? (CustomViewFlipper) view.findViewById(R.id.viewFlipperPlacesLogo) : logoFlipper;
		fuelIcon = fuelIcon == null ? (NetworkImageView) view.findViewById(R.id.imgFuelIcon) : fuelIcon;
		fuelIconFlipper = fuelIconFlipper == null ? (CustomViewFlipper) view.findViewById(R.id.fuelIconViewFlipper) : fuelIconFlipper;
		fuelPriceText=fuelPriceText == null ? (TextView) view.findViewById(R.id.fuelPriceText) : fuelPriceText;
		bottomLayout = bottomLayout == null ? (RelativeLayout) view.findViewById(R.id.bottomLayout) : bottomLayout;

		userLocation = userLocation == null ? UserLocation.getUserLocationObject() : userLocation;
		// On later binds the container is cleared instead of looked up, so icons added for a
		// previous item do not pile up.
		if (imageArrayLayout == null) {
			imageArrayLayout = (LinearLayout) view.findViewById(R.id.imagearrey_linearlayout);
		} else {
			imageArrayLayout.removeAllViews();
		}

		try {
			if ((item instanceof PlaceDetails)) {

				PlaceDetails place = (PlaceDetails) item;
		
				// Both rating bars start hidden; applyRating shows at most one of them.
				dealRatingBar.setVisibility(View.INVISIBLE);
				googleRatingBar.setVisibility(View.INVISIBLE);
				placeNameText.setText(place.getPlaceName());
				addressText.setText(place.getAddress1());

				// The flag is trimmed and then parsed case-insensitively, so " True " shows the
				// star and "yes" or "" hides it; a null flag throws and is caught below.
				favoriteStar.setVisibility(StringUtils.isNotEmpty(place.getIsFavorite().trim()) && Boolean.parseBoolean(place.getIsFavorite().trim()) ? View.VISIBLE : View.INVISIBLE);

				// The Google bar is used only when there is no user rating but an average exists,
				// and a positive user rating always wins. For example, user 0 and average 4.2 pick
				// the Google bar, while user 3 and average 4.2 pick the deal bar.
				if (place.getUserRating() <= 0.0 && place.getAvgRating() > 0.0) {
					applyRating(place, googleRatingBar);
				} else if (place.getUserRating() > 0.0) {
					applyRating(place, dealRatingBar);
				}

				if (StringUtils.isNotBlank(place.getImageName())) {
					try {
						// Rebuild the URL so that its parts are properly escaped
						String imageUrl = place.getImageName();
						URL url = new URL(imageUrl);
						// The multi-argument URI constructor quotes characters that are illegal in
						// each part, so a space in the path becomes %20. A malformed URL throws
						// and leaves the logo unset.
						URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
						URL escapedUrl = uri.toURL();
						
						logoImage.setImageUrl(escapedUrl.toString(), imageLoader);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(place.getFuelPrice() != null && StringUtils.isNotBlank(place.getFuelPrice())){
					
					// The last character of the price is shown as a small superscript. For
					// example, "3.459" is shown as "3.45" with a raised "9".
					String superScript = place.getFuelPrice().substring(place.getFuelPrice().length()-1);
					String fuelPriceValue = place.getFuelPrice().substring(0, place.getFuelPrice().length()-1);
					
					fuelPriceText.setText(Html.fromHtml(fuelPriceValue+"<sup><small>"+superScript+"</small></sup>"));
					fuelPriceText.setVisibility(View.VISIBLE);
					// The price text and its surrounding layout are shown or hidden together.
					view.findViewById(R.id.fuelPriceLayout).setVisibility(View.VISIBLE);
				}else {
					fuelPriceText.setVisibility(View.INVISIBLE);
					view.findViewById(R.id.fuelPriceLayout).setVisibility(View.INVISIBLE);
				}
				if (StringUtils.isNotBlank(place.getFuelBrandIcon())) { 
					fuelIcon.setImageUrl(place.getFuelBrandIcon(),imageLoader);
					fuelIcon.setVisibility(View.VISIBLE);
				} else {
					fuelIcon.setVisibility(View.INVISIBLE);
				}

				// "99+" is shown as is with a unit, and "-1" means the distance is unknown, so the
				// text is left empty.
				if (place.getDistance().equalsIgnoreCase("99+")) {
					distanceText.setText(place.getDistance() + " mi");
				} else if (place.getDistance().equalsIgnoreCase("-1")) {
					distanceText.setText("");
				} else {
					// Zero or negative distances read "0.0 mi"; other values keep at most two
					// decimals, so "3.456" becomes "3.46 mi" and "2.50" becomes "2.5 mi". Any
					// other text that is not a number throws NumberFormatException and is caught
					// below.
					distanceText.setText(Double.valueOf(place.getDistance()).doubleValue() <= 0.0D ? "0.0 mi" : new DecimalFormat("#.##").format(Double.valueOf(place.getDistance())) + " mi");
				}
				distanceText.setVisibility(View.VISIBLE);
				 
				
				
				if(place.getOtherIcons()!=null && !place.getOtherIcons().isEmpty()) {
					addOtherIcons(place);
				} else {
					imageArrayLayout.setVisibility(View.GONE);
				}
				
				// When the fuel icon, the fuel price and the extra icons are all absent, the
				// bottom strip and its divider are removed; otherwise updateBottomLayout decides.
				if((StringUtils.isBlank(place.getFuelBrandIcon()) && StringUtils.isBlank(place.getFuelPrice())) && ((place.getOtherIcons()==null || (place.getOtherIcons()!=null && place.getOtherIcons().isEmpty()))))
				{
					bottomLayout.setVisibility(View.GONE);
					view.findViewById(R.id.dividerText).setVisibility(View.GONE);
				}
				else
					updateBottomLayout(place);
				
			} else if((item instanceof ProductDetail)) {
				
				bindProduct((ProductDetail)item);
				

			}else if ((item instanceof String)) {
				String errMsg = (String)item;
				
				// The "ERR-001 " prefix marks an error where retrying is pointless: the button is
				// hidden and the prefix is stripped from the text. For example, "ERR-001 No deals"
				// shows "No deals" with no button.
				if (errMsg.startsWith("ERR-001 ")){
					tryAgainButton.setVisibility(View.GONE);
				}
				else {
					tryAgainButton.setVisibility(View.VISIBLE);
				}
				// An empty string falls back to the generic no-data text and keeps the try-again
				// button visible.
				if(TextUtils.isEmpty(errMsg)) {
					emptyText.setText(context.getString(R.string.dataNotAvailableText));
				} else {
				emptyText.setText(errMsg.replace("ERR-001 ", ""));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Only these five fields are cleared; every other cached view stays set for the next
			// bind.
			placeNameText = null;
			addressText = null;
			dealRatingBar = null;
			distanceText = null;
			logoImage = null;
		}

	}

	/** To set the rating and rating image of the Product/Places list item
	 * @param item  The Model Object
	 * @param ratingBar The RatingBar to be set the rating
	 */
	private void applyRating(Object item, RatingBar ratingBar) {
		// The item is split by type, and anything that is not a PlaceDetails is cast to
		// ProductDetail.
		PlaceDetails place = null;
		ProductDetail product = null;
		
		if (item instanceof PlaceDetails) {
			place = (PlaceDetails) item;
		} else {
			product = (ProductDetail) item;
		}
		
		// Bars are matched by reference to the cached fields, so the caller must pass
		// googleRatingBar or dealRatingBar itself.
		if (ratingBar.equals(googleRatingBar)) {
			// A value of 6.0 is above the 5.0 limit, so if neither model were set it would select
			// the five-star branch.
			float gPlacesRating = 6.0f;
			if (product != null) {
				gPlacesRating = product.getAvgRating();
			} else if (place != null) {
				gPlacesRating = place.getAvgRating();
			}
			if (gPlacesRating <= 5.0) {
				// The star count is the rating truncated to an int. For example, an average of 3.7
				// gives 3 stars with a rating of 3.7, and an average of 7.2 gives 5 stars.
				int numStars = (int) (product != null ? product.getAvgRating() : (place != null ? place.getAvgRating() : 0.0f));

				googleRatingBar.setNumStars(numStars);
			} else {
				googleRatingBar.setNumStars(5);
			}

			googleRatingBar.setRating(product != null ? product.getAvgRating() : (place != null ? place.getAvgRating() : 0.0f));
			googleRatingBar.setVisibility(View.VISIBLE);

		} else if (ratingBar.equals(dealRatingBar)) {

			// This branch mirrors the Google branch but reads the user rating instead of the
			// average.
			float dealRating = 6.0f;
			if (product != null) {
				dealRating = product.getUserRating();
			} else if (place != null) {
				dealRating = place.getUserRating();
			}
			if (dealRating <= 5.0) {
				int userRating = (int) (product != null ? product.getUserRating() : (place != null ? place.getUserRating() : 0.0f));

				dealRatingBar.setNumStars(userRating);
			} else {
				dealRatingBar.setNumStars(5);
			}
			dealRatingBar.setRating(product != null ? product.getUserRating() : (place != null ? place.getUserRating() : 0.0f));
			dealRatingBar.setVisibility(View.VISIBLE);
		}

	}
	
    /**
     * This method is only reached from bind when fuel data or extra icons exist. If both fuel
     * fields are blank, it hides the strip when every extra icon string is blank, and shows it
     * otherwise. When fuel data exists but there are no extra icons, the condition is false, so
     * the strip keeps its visibility from an earlier bind.
     */
    private void updateBottomLayout(Object item) {
        boolean hideBottom = false;
        if ((StringUtils.isBlank(((PlaceDetails) item).getFuelBrandIcon()) && StringUtils.isBlank(((PlaceDetails) item).getFuelPrice()))
                || (((PlaceDetails) item).getOtherIcons() != null && !((PlaceDetails) item).getOtherIcons().isEmpty())) {
            boolean otherIconsBlank = true;
            // The loop stops at the first non-blank icon, so a list such as ["", "  ", "a.png"]
            // counts as not blank.
            for (int i = 0; i < ((PlaceDetails) item).getOtherIcons().size(); i++) {
                if (StringUtils.isNotBlank((((PlaceDetails) item).getOtherIcons().get(i)))) {
                    otherIconsBlank = false;
                    break;
                }
            }
            if (otherIconsBlank && StringUtils.isBlank(((PlaceDetails) item).getFuelBrandIcon()) && StringUtils.isBlank(((PlaceDetails) item).getFuelPrice())) {
                hideBottom = true;
            }
            if (hideBottom) {
            	bottomLayout.setVisibility(View.GONE);
            	view.findViewById(R.id.dividerText).setVisibility(View.GONE);
            }
            else {
            	bottomLayout.setVisibility(View.VISIBLE);
            	view.findViewById(R.id.dividerText).setVisibility(View.VISIBLE);
            }
                
        }
    }
    
    /**Used to bind some Product object properties to this list item. 
	 * @param product
	 */
	private void bindProduct(ProductDetail product) {
		
		// Products reuse the place row: the product name, offer and brand fill the name, address
		// and distance fields.
		dealRatingBar.setVisibility(View.INVISIBLE);
		googleRatingBar.setVisibility(View.INVISIBLE);
		placeNameText.setText(product.getProductName());
		addressText.setText(product.getProductOffer());
		distanceText.setText(product.getBrandName());
		
		

		if (product.isFavorite()) {
			favoriteStar.setVisibility(View.VISIBLE);
			// The selected-star drawable is set explicitly for products, while places rely on the
			// image the layout gives the star.
			favoriteStar.setImageResource(R.drawable.fav_btn_select);
		} else {
			favoriteStar.setVisibility(View.INVISIBLE);
		}

		  if (product.getUserRating() <= 0.0 && product.getAvgRating() > 0.0) {
			applyRating(product, googleRatingBar);
		} else if (product.getUserRating() > 0.0) {
			applyRating(product, dealRatingBar);
		}
		  // Unlike the place logo, the product image URL is passed to the loader without being
		  // escaped.
		  logoImage.setImageUrl(product.getImageName(), imageLoader);
		  distanceText.setVisibility(View.VISIBLE);
		  
		  
		  if(product.isNew()) {
			  view.findViewById(R.id.productscreen_ribbonImageview).setVisibility(View.VISIBLE);
		  } else {
			  view.findViewById(R.id.productscreen_ribbonImageview).setVisibility(View.GONE);
		  }
		  
		  
		
		 if (product.getOtherIcons() != null && !product.getOtherIcons().isEmpty()) { 
		    	
		    	// The context must be an Activity to reach its inflater; any other context throws
		    	// ClassCastException, which bind catches.
		    	LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
		    	
		    	for (int i = 0; i < product.getOtherIcons().size(); i++) {
		    		if(product.getOtherIcons().get(i)!=null){
		    			if(StringUtils.isNotBlank((product.getOtherIcons().get(i)))){
		    				 
		    				// This local view shadows the binder's row view, so lookups inside the
		    				// loop search only the inflated icon layout.
		    				View view = layoutInflater.inflate(R.layout.imageview, null);
		    				  
		    				
		    				// Product icons are fixed squares sized to the rating bar height,
		    				// whereas place icons in addOtherIcons wrap their content.
		    				int iconWidth =  context.getResources().getDimensionPixelSize(R.dimen.ratingbar_height);
		    				int iconHeight =  context.getResources().getDimensionPixelSize(R.dimen.ratingbar_height);
		    				
		    			   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		    				
		    				   otherIconImage = (NetworkImageView) view.findViewById(R.id.places_imageview);
		    				   otherIconFlipper = (CustomViewFlipper) view .findViewById(R.id.places_viewFlipper);
		    				
		    				otherIconImage.setImageUrl(product.getOtherIcons().get(i), imageLoader);
		    				 imageArrayLayout.addView(view, params);
		    				 imageArrayLayout.setVisibility(View.VISIBLE);
		    				 otherIconImage.setVisibility(View.VISIBLE);
		    				 otherIconFlipper.setVisibility(View.VISIBLE);
		    			}
		    			
		    		}
		    	}
		    } else {
		    	imageArrayLayout.setVisibility(View.GONE);
		    }
		
		 // For products, the bottom strip depends only on whether a brand name is present.
		 if (StringUtils.isNotBlank(product.getBrandName())) {
			 bottomLayout.setVisibility(View.VISIBLE);
		 } else {
			 bottomLayout.setVisibility(View.GONE);
		 }
		
	}
	
	
	/** 
	 * To add extra icons for the place
	 * 
	 * @param place
	 */
	private void addOtherIcons(PlaceDetails place) {
		// The same Activity cast is required here as in bindProduct.
		LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
		for (int i = 0; i < place.getOtherIcons().size(); i++) {
			if (place.getOtherIcons().get(i) != null) {
				// Null and blank entries are skipped, so the number of icons shown can be smaller
				// than the list size.
				if (StringUtils.isNotBlank(place.getOtherIcons().get(i))) {

					View view = layoutInflater.inflate(R.layout.imageview, null);

					// Place icons take their natural size, unlike the fixed squares used for
					// products.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					otherIconImage = (NetworkImageView) view.findViewById(R.id.places_imageview);
					otherIconFlipper = (CustomViewFlipper) view.findViewById(R.id.places_viewFlipper);

					otherIconImage.setImageUrl(place.getOtherIcons().get(i), imageLoader);
					imageArrayLayout.addView(view, params);
					imageArrayLayout.setVisibility(View.VISIBLE);
					otherIconImage.setVisibility(View.VISIBLE);
					otherIconFlipper.setVisibility(View.VISIBLE);
				}

			}
		}
	}	
	
	
}
