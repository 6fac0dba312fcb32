/*
 * Lists deals followed by one extra footer row. getItemCount adds one to the deal count, and
 * getItemViewType marks the position equal to deals.size() as type 3 and every other position as
 * type 2. onCreateViewHolder inflates the deal row for type 2 and the footer for anything else.
 * Only DealViewHolder rows are filled, tagged and made clickable, so the footer never sends a
 * selection to listener.
 */
package com.evrovia.allpointsrewards.view.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.view.deals.viewholder.DealViewHolder;
import com.evrovia.allpointsrewards.view.deals.viewholder.FooterViewHolder;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.touch.ItemPositionListener;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * The adapter for Deal List
 */
public final class DealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * The deals
     */

    public ArrayList<DealDetails> deals;

    /**
     * The layout resource id
     */
    private int layoutResId;

    /**
     * The context
     */
    private Context context;

    /**
     * The image loader
     */
    private ImageLoader imageLoader = null;

    /**
     * Optional receiver of tapped deal positions; taps are dropped while it is null.
     */
    public ItemPositionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Type 2 is a deal row; any other type, which getItemViewType only gives as 3, becomes the
        // footer.
        if(i==2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    layoutResId, null);
            viewHolder = new DealViewHolder(view);
        }else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycle_footer_view, null);

            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int i) {
    // Footer rows are skipped entirely, so they get no tag and no click handler.
    if(recyclerViewHolder instanceof DealViewHolder) {
      // Any exception while reading deal fields is printed and stops the remaining field updates.
      // The finally block still tags the row and sets the click handler.
      try {
        // Only "true" in any letter case, such as "TRUE", shows the star. A null, blank or other
        // value hides it with INVISIBLE, which keeps its space in the layout.
        if (StringUtils.isNotBlank(deals.get(i).getIsFavorite()) && StringUtils.equalsIgnoreCase(deals.get(i).getIsFavorite(),"true"))
          ((DealViewHolder) recyclerViewHolder).favoriteStar
              .setVisibility(View.VISIBLE);
        else
          ((DealViewHolder) recyclerViewHolder).favoriteStar
              .setVisibility(View.INVISIBLE);
        // When the feature box is null, dealName's text is left as it is.
        if (deals.get(i).getFeatureBox() != null)
          ((DealViewHolder) recyclerViewHolder).dealName.setText(deals.get(i)
              .getFeatureBox());

        // The deal name goes into the description only when a non-empty feature box is present.
        if (StringUtils.isNotEmpty(deals.get(i).getFeatureBox())){
          if (deals.get(i).getDealName() != null) {
            ((DealViewHolder) recyclerViewHolder).dealValueDescription
                .setText(deals.get(i).getDealName());
          }
        }
        // A value such as "5" sets the text "$5"; null, blank, "0" and "0.0" skip setting the
        // text.
        if (StringUtils.isNotBlank(deals.get(i).getDealValue()) && !StringUtils.equals(deals.get(i).getDealValue(), "0") && !StringUtils.equals(deals.get(i).getDealValue(), "0.0")) {
          ((DealViewHolder) recyclerViewHolder).dealValue
              .setVisibility(View.GONE);
          ((DealViewHolder) recyclerViewHolder).dealValue.setText("$" + deals.get(i).getDealValue());
        } else {
          ((DealViewHolder) recyclerViewHolder).dealValue
              .setVisibility(View.GONE);
        }

        ((DealViewHolder) recyclerViewHolder).dealLogo
            .setImageUrl(deals.get(i).getImageUrl(), imageLoader);

        // An empty distance or "-1" hides the text; "2.3" is shown as "2.3 mi".
        if (TextUtils.isEmpty(deals.get(i).getDistance())
            || deals.get(i).getDistance().equals("-1")) {
          ((DealViewHolder) recyclerViewHolder).distanceText
              .setVisibility(View.GONE);
        } else {
          ((DealViewHolder) recyclerViewHolder).distanceText
              .setVisibility(View.VISIBLE);
          ((DealViewHolder) recyclerViewHolder).distanceText.setText(
              deals.get(i).getDistance() + " mi");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        recyclerViewHolder.itemView.setTag(i);
        recyclerViewHolder.itemView.setOnClickListener(this);
      }
    }
    }


    /**
     * Constructor of the adapter class
     */
    public DealAdapter(final Context c,
                               final ArrayList<DealDetails> list) {
        this.context = c;
        layoutResId = R.layout.dealdetailed_list_item;
        deals = list;
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    // One footer row after the deals
    @Override
    public int getItemCount() {
        // With 4 deals there are 5 rows, and the footer sits at position 4; a null list gives no
        // rows, including no footer.
        return deals != null ? (deals.size() +1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 deals, position 4 returns 3 (footer) and positions 0 to 3 return 2.
        return (position == deals.size())?3:2;
    }


    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer position set in the finally block of onBindViewHolder.
        if(listener!=null)
            listener.onIndexSelected((int)v.getTag());
    }
}
