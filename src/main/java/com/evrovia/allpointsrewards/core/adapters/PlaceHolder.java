/*
 * Fills a shared row layout from a place, a scanned product or an error string, chosen by the
 * item's runtime class. View fields are looked up lazily before the try. Only the name and address
 * fields are cleared afterwards, so those two are found again on each bind. Logos and barcode
 * images load through the shared Volley ImageLoader.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.model.PMPlaceDetails;
import com.evrovia.allpointsrewards.model.ScanProduct;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

public final class PlaceHolder extends ViewBinder {
    private TextView placeNameText;
    private NetworkImageView logoImage;
    private TextView addressText;
    private UserLocation userLocation;
    private TextView sizeText;
    private TextView emptyText;
	private TextView productSizeText;

    public PlaceHolder(Context context) {
        super(context);
    }

    // Binds an object to the view and populates the views within according to its value
    @Override
    public void bind(Object item) {
        // These lookups run outside the try, so a failure here leaves bind instead of being caught
        // below.
        if (placeNameText == null)
            placeNameText = (TextView) this.view.findViewById(R.id.txtPlaceName);
        if (addressText == null)
            addressText = (TextView) this.view.findViewById(R.id.txtPlaceAddress);
        if (sizeText == null)
            sizeText = (TextView) this.view.findViewById(R.id.txtsize);
        if (emptyText == null)
            emptyText = (TextView) this.view.findViewById(R.id.ptrTvNoDataText);
        if (userLocation == null) {
            userLocation = UserLocation.getUserLocationObject();
        }
        if (logoImage == null) {
            logoImage = (NetworkImageView) this.view.findViewById(R.id.imgvPlacesLogo);
        }
		if (productSizeText == null){
			productSizeText = (TextView) this.view.findViewById(R.id.textProductSize);
		}
        try {
            if (item instanceof PMPlaceDetails) {
                PMPlaceDetails place = (PMPlaceDetails) item;

                placeNameText.setText(place.getPlaceName());
                addressText.setText(place.getAddress1());
                // load and cache the image through Volley
                if (null != place.getImageName() && StringUtils.isNotBlank(place.getImageName())) {
                    logoImage.setImageUrl(place.getImageName(), imageLoader);
                } else {
                    // A null URL makes the NetworkImageView drop any image left from the row's
                    // previous item.
                    logoImage.setImageUrl(null, imageLoader);
                }

            } else if (item instanceof ScanProduct) {
                ScanProduct product = (ScanProduct) item;
                // A blank product code leaves the name view showing its earlier text.
                if (StringUtils.isNotBlank(product.getProductCode())) {
                    placeNameText.setText(product.getProductCode());
                }
                addressText.setText(product.getProductName());
                // Only products fill productSizeText. Place items leave it as it was.
                productSizeText.setText(product.getSize());

                // load and cache the image through Volley
                if (null != product.getBarcodeImageURL() && StringUtils.isNotBlank(product.getBarcodeImageURL())) {
                    // There is no else branch, so a product without a barcode URL keeps whatever
                    // image the recycled row showed.
                    logoImage.setImageUrl(product.getBarcodeImageURL(), imageLoader);
                }
            } else if (item instanceof String) {
                String errmessage = (String) item;
                // Error strings only set the empty-state text; the other views are not touched.
                emptyText.setText(errmessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null views to maintain state;
            placeNameText = null;
            addressText = null;
        }

    }

    // Creates an instance of the binder class
    @Override
    public ViewBinder createInstance() {
        // The new holder starts with no cached views and takes its view through setView.
        return new PlaceHolder(context);
    }
}
