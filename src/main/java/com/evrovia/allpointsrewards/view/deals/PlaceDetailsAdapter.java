/*
 * Shows places between one header row and one footer row. getItemViewType maps position 0 to type
 * 1 (header), places.size() + 1 to type 3 (footer), and the rest to type 2. onCreateViewHolder
 * builds the matching holder, fixing the header at 56dp and place rows at 102dp. Because the
 * header takes position 0, place rows read places.get(i - 1). A place row shows the name, the
 * address with its city, a favorite star, a logo, the fuel price with its last digit raised, a
 * fuel brand icon and the distance. The header only shows a check-in prompt.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.view.deals.viewholder.CheckInViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.FooterViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.FuelPlaceViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class PlaceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

  /**
   * The places
   */

  private ArrayList<PlaceDetails> places;

  /**
   * The layout resource id
   */
  private int placeLayoutResId;

  /**
   * The item Listener
   */
  private ItemPositionListener listener;

  /**
   * The context
   */
  private Context context;

  /**
   * The image loader
   */
  private ImageLoader imageLoader = null;

  /**
   * Constructor of the adapter class
   */
  public PlaceDetailsAdapter(final Context c,
                             final ArrayList<PlaceDetails> list) {
    // The context is needed later for the dpToPx sizes and for reading the header string.
    this.context = c;
    placeLayoutResId = R.layout.placedetail_list_item;
    places = list;
    imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
  }

  // One header row before the places and one footer row after them
  @Override public int getItemCount() {
    // With 3 places there are 5 rows: header at 0, places at 1 to 3, footer at 4. A null list
    // gives no rows, including the header and footer.
    return places != null ? places.size() + 2 : 0;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
    RecyclerView.ViewHolder viewHolder;
    View view;
    RelativeLayout.LayoutParams params;
    // Header and place rows are inflated without a parent, so their full width and fixed heights
    // are set here; the footer keeps its inflated defaults.
    if (viewType == 1) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.checkin_header_view, null);
      params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, (int) AllPointsUtils
          .dpToPx(56, context));
      if (view != null) {
        view.setLayoutParams(params);
      }
      viewHolder = new CheckInViewHolder(view);
    } else if (viewType == 2) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(placeLayoutResId, null);
        // 102dp is converted to pixels and truncated to an int, as the header's 56dp is.
        params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, (int) AllPointsUtils
            .dpToPx(102, context));

      if (view != null) {
        view.setLayoutParams(params);
      }

      viewHolder = new FuelPlaceViewHolder(view);
    } else {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.recycle_footer_view, null);

      viewHolder = new FooterViewHolder(view);
    }
    return viewHolder;
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                                          final int i) {
     if (viewHolder instanceof FuelPlaceViewHolder) {
       // Address1 is trimmed when present; otherwise the else branch assigns it unchanged, which
       // is null.
       String address = "";
        if ((places.get(i - 1).getAddress1()) != null) {
          address = places.get(i - 1).getAddress1().trim();
        } else {
          address = places.get(i - 1).getAddress1();
        }


        ((FuelPlaceViewHolder) viewHolder).placeName
              .setText(places.get(i - 1).getPlaceName());

        // A city is added after a comma, so "12 Main St" and "Phoenix" give "12 Main St, Phoenix".
        if (!TextUtils.isEmpty(places.get(i - 1).getCity())) {

          address = address + ", " + places.get(i - 1).getCity();
        }
        ((FuelPlaceViewHolder) viewHolder).placeAddress
            .setText(address);
          ((FuelPlaceViewHolder) viewHolder).favoriteStar.setVisibility(
                  StringUtils.isNotEmpty(places.get(i - 1).getIsFavorite().trim()) && Boolean.parseBoolean(places.get(i - 1).getIsFavorite().trim()) ? View.VISIBLE : View.INVISIBLE);
        ((FuelPlaceViewHolder) viewHolder).placeLogo.setImageUrl(null, imageLoader);
        // The logo was cleared just above, so a recycled row shows no earlier image when this
        // place has a blank image name.
        if (StringUtils.isNotBlank(places.get(i - 1).getImageName())) {
          try {
            // The image name is parsed as a URL and rebuilt through URI's multi-part constructor,
            // which percent-encodes illegal characters, so a path "/a b.png" becomes "/a%20b.png".
            URL url = new URL(places.get(i - 1).getImageName());
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                    url.getQuery(), url.getRef());
            url = uri.toURL();
            ((FuelPlaceViewHolder) viewHolder).placeLogo.setImageUrl(url.toString(),
                    imageLoader);
          } catch (Exception e) {
            // A malformed URL or URI is only printed, and the logo stays cleared.
            e.printStackTrace();
          }
        }
        // The last character is raised and shrunk with HTML, so "3.459" shows "3.45" followed by a
        // small superscript "9".
        if (places.get(i - 1).getFuelPrice() != null && StringUtils.isNotBlank(places.get(i - 1).getFuelPrice())) {
          String priceLast;
          String priceFirst;
          String fuelPrice = places.get(i - 1).getFuelPrice();
          // A one-character price such as "3" leaves priceFirst empty and shows only the
          // superscript digit.
          priceLast = fuelPrice.substring(fuelPrice.length() - 1);
          priceFirst = fuelPrice.substring(0, fuelPrice.length() - 1);
          String htmlString = priceFirst + "<sup><small>" + priceLast + "</small></sup>";
          ((FuelPlaceViewHolder) viewHolder).fuelPriceText.setText(Html.fromHtml(htmlString));
          ((FuelPlaceViewHolder) viewHolder).fuelPriceText.setVisibility(View.VISIBLE);
          ((FuelPlaceViewHolder) viewHolder).dollarText.setVisibility(View.GONE);
          ((FuelPlaceViewHolder) viewHolder).fuelPriceLayout.setVisibility(View.VISIBLE);
        } else {
          ((FuelPlaceViewHolder) viewHolder).fuelPriceText.setVisibility(
                  View.INVISIBLE);
          ((FuelPlaceViewHolder) viewHolder).dollarText.setVisibility(View.GONE);
          ((FuelPlaceViewHolder) viewHolder).fuelPriceLayout.setVisibility(View.INVISIBLE);
        }
        // Icon choice: a brand icon URL wins. Without one, a row that has a fuel price shows the
        // default fuel drawable through an empty URL. With neither, the icon and its flipper are
        // made INVISIBLE.
        if (StringUtils.isNotBlank(places.get(i - 1).getFuelBrandIcon())) {
          ((FuelPlaceViewHolder) viewHolder).fuelIcon
                  .setImageUrl(((places.get(i - 1).getFuelBrandIcon())), imageLoader);
          ((FuelPlaceViewHolder) viewHolder).fuelIcon.setVisibility(View.VISIBLE);
          ((FuelPlaceViewHolder) viewHolder).fuelIconFlipper.setVisibility(View.VISIBLE);
        } else if (places.get(i - 1).getFuelPrice() != null && StringUtils.isNotBlank(places.get(i - 1).getFuelPrice())) {
          ((FuelPlaceViewHolder) viewHolder).fuelIcon
                  .setImageUrl("", imageLoader);
          ((FuelPlaceViewHolder) viewHolder).fuelIcon
                  .setDefaultImageResId(R.drawable.ic_default_list_fuel);
          ((FuelPlaceViewHolder) viewHolder).fuelIcon.setVisibility(View.VISIBLE);
          ((FuelPlaceViewHolder) viewHolder).fuelIconFlipper.setVisibility(View.VISIBLE);
        } else {
          ((FuelPlaceViewHolder) viewHolder).fuelIcon
                  .setVisibility(View.INVISIBLE);
          ((FuelPlaceViewHolder) viewHolder).fuelIconFlipper
                  .setVisibility(View.INVISIBLE);
        }

      // "99+" is shown as "99+ mi", and "-1" clears the text; any other value is parsed as a
      // number below.
      if (places.get(i - 1).getDistance().equalsIgnoreCase("99+")) {
        ((FuelPlaceViewHolder) viewHolder).distanceText.setText(
            places.get(i - 1).getDistance() + " mi");
      }else if (places.get(i - 1).getDistance().equalsIgnoreCase("-1")) {
        ((FuelPlaceViewHolder) viewHolder).distanceText.setText(
            "");
      } else {
        // A parsed value at or below zero, such as "-0.5", is always shown as "0.0 mi".
        double dis=Double.valueOf(places.get(i - 1).getDistance());
        if (dis<=0.0)
        {
          ((FuelPlaceViewHolder) viewHolder).distanceText.setText(
              "0.0 mi");
        }
        else {
          // "#.##" keeps at most two decimals and drops trailing zeros, so "3.456" gives "3.46 mi"
          // and "2.0" gives "2 mi".
          DecimalFormat df = new DecimalFormat("#.##");
          ((FuelPlaceViewHolder) viewHolder).distanceText.setText(
              df.format(Double.valueOf(places.get(i - 1).getDistance())) + " mi");


        }


      }
        ((FuelPlaceViewHolder) viewHolder).distanceText
            .setVisibility(View.VISIBLE);
    } else if (viewHolder instanceof CheckInViewHolder) {
		// Before Ice Cream Sandwich, the prompt is upper-cased in code using the default locale;
		// newer versions set the string unchanged.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          ((CheckInViewHolder) viewHolder).checkInText.setText(context.getString(R.string.choose_checkin_location).toUpperCase(Locale.getDefault()));
        }
		else{
          ((CheckInViewHolder) viewHolder).checkInText.setText(context.getString(R.string.choose_checkin_location));
        }
    }
  }

  /**
   * Positions run from 0 to places.size() + 1, matching getItemCount's two extra rows.
   */
  @Override public int getItemViewType(int position) {
    int itemType = 0;
    if (position == 0) {
      itemType = 1;
    } else if (position == (places.size() + 1)) {
      itemType = 3;
    } else {
      itemType = 2;
    }
    return itemType;
  }

  /**
   * Passes the clicked view's tag, as an int, to listener when one is set.
   */
  @Override public void onClick(View v) {
    if (listener != null)
      listener.onIndexSelected((int) v.getTag());
  }
}
