/*
 * Lists places as 102dp rows, each showing name, address with city, a favorite star, a logo, an
 * optional fuel price with a brand icon, and a distance, followed by one footer row.
 * getItemViewType returns 2 for a place and 3 for the footer at the position equal to the list
 * size, and onCreateViewHolder and onBindViewHolder branch on those values. setPlaceDetails swaps
 * the list and refreshes the whole view. Taps on place rows come back to the adapter and reach
 * clickListener as the row index, and images load through the application's shared Volley
 * ImageLoader.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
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
import com.evrovia.allpointsrewards.view.deals.viewholder.FooterViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.FuelPlaceViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * {Adapter to load place details in recycler view}
 */

public final class PlaceDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<PlaceDetails> placeDetails;
    public ItemPositionListener clickListener;
    private int layoutResId;
    private Context context;
    private ImageLoader imageLoader;

    /**
     * notifyDataSetChanged makes RecyclerView ask again for counts, types and bindings; if the
     * field were swapped without it, the view would keep using the old size.
     */
    public void setPlaceDetails(ArrayList<PlaceDetails> placeDetails) {
        this.placeDetails = placeDetails;
        notifyDataSetChanged();
    }

    public PlaceDetailsAdapter2(Context context, ArrayList<PlaceDetails> placeDetails) {
        this.context = context;
        this.layoutResId = R.layout.placedetail_list_item;
        this.placeDetails = placeDetails;
        // Fetched once from the application singleton and shared by the logo and fuel icon views.
        this.imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        // size plus one for the trailing footer; a null list gives no rows at all.
        return (null != placeDetails ? placeDetails.size() + 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View view = null;

        // Place rows get an explicit 102dp height because the null-parent inflate ignores the XML
        // root's params.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) AllPointsUtils.dpToPx(102, context));
            if (view != null) {
                view.setLayoutParams(params);
            }
            vh = new FuelPlaceViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_footer_view, null);
            // The footer keeps whatever defaults the null-parent inflate gives it, since no params
            // are set here.
            vh = new FooterViewHolder(view);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 places, position 5 is the footer (type 3) and 0 to 4 are places (type 2).
        boolean isFooterPosition = (position == placeDetails.size());
        return isFooterPosition ? 3 : 2;
    }

    /**
     * Binds name, address, favorite state, logo, fuel price, fuel brand icon and
     * distance of the place at the given position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        // Footer holders fall through untouched, so position is always a valid list index inside
        // this block.
        if (holder1 instanceof FuelPlaceViewHolder) {
            ((FuelPlaceViewHolder) holder1).placeName.setText(placeDetails.get(position).getPlaceName());
            String addressStr;
            if (placeDetails.get(position).getAddress1() != null) {
                addressStr = placeDetails.get(position).getAddress1().trim();
            } else {
                addressStr = placeDetails.get(position).getAddress1();
            }

            if (!TextUtils.isEmpty(placeDetails.get(position).getCity())) {
                addressStr = addressStr + ", " + placeDetails.get(position).getCity();
            }
            ((FuelPlaceViewHolder) holder1).placeAddress.setText(addressStr);

            // The favorite flag is a string; Boolean.parseBoolean ignores case, so "TRUE" shows
            // the star while "yes" or "1" hides it.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(placeDetails.get(position).getIsFavorite().trim()) && Boolean.parseBoolean(placeDetails.get(position).getIsFavorite().trim()))
                ((FuelPlaceViewHolder) holder1).favoriteStar.setVisibility(View.VISIBLE);
            else {
                ((FuelPlaceViewHolder) holder1).favoriteStar.setVisibility(View.INVISIBLE);
            }

            // A blank image name takes the else branch, whose empty URL clears a logo left from a
            // recycled row.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(placeDetails.get(position).getImageName())) {
                try {

                    // Round-trip through URI so that the path and query get properly encoded
                    URL url = new URL(placeDetails.get(position).getImageName());
                    // The seven-argument URI constructor quotes characters that are illegal in
                    // each part, so a path like /logos/gas station.png becomes
                    // /logos/gas%20station.png; getPort returns -1 when no port is given, which
                    // the constructor treats as undefined.
                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                    url = uri.toURL();

                    ((FuelPlaceViewHolder) holder1).placeLogo.setImageUrl(url.toString(), imageLoader);

                } catch (Exception e) {
                    // A URL that fails to parse is only logged, and the logo is cleared for this bind.
                    e.printStackTrace();
                    ((FuelPlaceViewHolder) holder1).placeLogo.setImageUrl("", imageLoader);
                }
            } else {
                ((FuelPlaceViewHolder) holder1).placeLogo.setImageUrl("", imageLoader);
            }

            // The price is non-blank here, so it has at least one character and the substrings
            // below cannot go out of range.
            if ((placeDetails.get(position).getFuelPrice() != null && org.apache.commons.lang3.StringUtils.isNotBlank(placeDetails.get(position).getFuelPrice()))) {
                PlaceDetails details = placeDetails.get(position);
                FuelPlaceViewHolder fuelHolder = (FuelPlaceViewHolder) holder1;
                // The last character of the price is shown as a small superscript
                String priceSuffix = details.getFuelPrice().substring(details.getFuelPrice().length() - 1);
                // For "3.459" the main part is "3.45" and the suffix "9", shown as 3.45 with a
                // small raised 9.
                String priceMain = details.getFuelPrice().substring(0, details.getFuelPrice().length() - 1);
                fuelHolder.fuelPriceText.setText(Html.fromHtml(priceMain + "<sup><small>" + priceSuffix + "</small></sup>"));
                fuelHolder.fuelPriceText.setVisibility(View.VISIBLE);
                // The separate dollar label is hidden in both branches; only the price layout
                // switches between visible and invisible.
                fuelHolder.dollarText.setVisibility(View.GONE);
                fuelHolder.fuelPriceLayout.setVisibility(View.VISIBLE);
            } else {
                ((FuelPlaceViewHolder) holder1).fuelPriceText.setVisibility(View.INVISIBLE);
                ((FuelPlaceViewHolder) holder1).dollarText.setVisibility(View.GONE);
                ((FuelPlaceViewHolder) holder1).fuelPriceLayout.setVisibility(View.INVISIBLE);
            }

            // The brand icon URL wins; without one, a row that has a price shows the default fuel
            // drawable after an empty URL clears any earlier request; a row with neither has the
            // icon and its flipper made invisible, so they keep their space.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(placeDetails.get(position).getFuelBrandIcon())) {
                ((FuelPlaceViewHolder) holder1).fuelIcon.setImageUrl(placeDetails.get(position).getFuelBrandIcon(), imageLoader);
                ((FuelPlaceViewHolder) holder1).fuelIcon.setVisibility(View.VISIBLE);
                ((FuelPlaceViewHolder) holder1).fuelIconFlipper.setVisibility(View.VISIBLE);

            } else if (placeDetails.get(position).getFuelPrice() != null &&  org.apache.commons.lang3.StringUtils.isNotBlank(placeDetails.get(position).getFuelPrice())) {
                ((FuelPlaceViewHolder) holder1).fuelIcon.setImageUrl("", imageLoader);
                ((FuelPlaceViewHolder) holder1).fuelIcon.setDefaultImageResId(R.drawable.ic_default_list_fuel);
                ((FuelPlaceViewHolder) holder1).fuelIcon.setVisibility(View.VISIBLE);
                ((FuelPlaceViewHolder) holder1).fuelIconFlipper.setVisibility(View.VISIBLE);
            } else {
                ((FuelPlaceViewHolder) holder1).fuelIcon.setVisibility(View.INVISIBLE);
                ((FuelPlaceViewHolder) holder1).fuelIconFlipper.setVisibility(View.INVISIBLE);
            }

            // "99+" shows as "99+ mi" and "-1" as empty text; any other value is parsed as a
            // double, so zero or less shows "0.0 mi" and "#.##" gives "3.14159" as "3.14 mi" and
            // "4.0" as "4 mi"; text that does not parse throws NumberFormatException. Because the
            // nested ifs have no braces, the visibility line after them runs even when distance is
            // null.
            if (placeDetails.get(position).getDistance() != null)
                if (placeDetails.get(position).getDistance().equalsIgnoreCase("99+"))
                    ((FuelPlaceViewHolder) holder1).distanceText.setText(placeDetails.get(position).getDistance() + " mi");
                else if (placeDetails.get(position).getDistance().equalsIgnoreCase("-1"))
                    ((FuelPlaceViewHolder) holder1).distanceText.setText("");
                else
                    ((FuelPlaceViewHolder) holder1).distanceText.setText(Double.valueOf(placeDetails.get(position).getDistance()) <= 0.0 ? "0.0 mi" : new DecimalFormat("#.##").format(Double.valueOf(placeDetails.get(position).getDistance())) + " mi");
            ((FuelPlaceViewHolder) holder1).distanceText.setVisibility(View.VISIBLE);
            // The position tag is read back in onClick, so it is rewritten on every bind.
            holder1.itemView.setTag(position);
            holder1.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set during binding; footer rows never reach here because
        // they have no listener.
        if (clickListener != null)
            clickListener.onIndexSelected((int) v.getTag());
    }
}
