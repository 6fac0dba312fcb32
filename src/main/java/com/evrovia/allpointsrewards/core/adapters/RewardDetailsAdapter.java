/*
 * Adapts either a list of rewards or a list of settings entries to list rows, choosing the layout
 * from displayMode. getView checks rewards first and uses settingsItems only when rewards is null.
 * displayMode 6 uses a child row that shows just the title; every other mode uses the main row,
 * and modes 0 and 1 add a large background and the offer text. The settings path loads an optional
 * image and can show an indicator on the first two rows.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.model.MySettingsListItems;
import com.evrovia.allpointsrewards.model.RewardDetails;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 *         This class is used to show the rewards list
 * 
 */

public final class RewardDetailsAdapter extends BaseAdapter {

    /**
     * This field is static, so every new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<RewardDetails> rewards;
    private ArrayList<MySettingsListItems> settingsItems;
    private Activity activity;
    private int displayMode;
    protected ImageLoader imageLoader;

    private boolean showFirstIcon;
    private boolean showSecondIcon;

    public RewardDetailsAdapter(final Context context, final ArrayList<RewardDetails> rewards, final Activity myRewardsActivity, int displayMode) {

        this.rewards = rewards;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = myRewardsActivity;
        this.displayMode = displayMode;

        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
    }

    public int getCount() {

        // The count follows the same priority as getView: rewards, then settings entries, then 0
        // when both are null.
        return (rewards != null ? rewards.size() : (settingsItems != null ? settingsItems.size() : 0));
    }

    public Object getItem(int position) {

        // This reads only rewards, so it throws when the adapter is backed by settings entries
        // alone.
        return rewards.get(position);
    }

    public long getItemId(int position) {

        // The position doubles as the row id.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, and convertView is not reused.
        View view;

        if (displayMode == 6) {
            /* Selected custom layout for child row */
            view = inflater.inflate(R.layout.reward_childrow, null);

            /* Load the views in custom layout for sub item */
            TextView productTitle = (TextView) view.findViewById(R.id.myreward_subitem_offertext);
            // In mode 6 with no rewards list, the child row is returned with its title unset.
            if (rewards != null) {
                productTitle.setText(rewards.get(position).getRewardTitle());
            }
        } else {
            /* Selected custom layout for list view */
            view = inflater.inflate(R.layout.myreward_customrow, null);

            /* Load the views in custom layout */
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rewards_subitem_linearlayout);
            NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.myreward_retailer_subitem_image);
            TextView productTitle = (TextView) view.findViewById(R.id.myreward_subitem_text);
            ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
            NetworkImageView redGreenImageView = (NetworkImageView) view.findViewById(R.id.image1);

            /*show different views based on the display mode */
            if (rewards != null) {
                productTitle.setText(rewards.get(position).getRewardTitle());

                if (displayMode == 0 || displayMode == 1) {
                    // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices
                    // use the deprecated setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        relativeLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rewards_list_big_bg));
                    } else {
                        relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.rewards_list_big_bg));
                    }
                    TextView offerText = (TextView) view.findViewById(R.id.myreward_subitem_offertext);
                    offerText.setVisibility(View.VISIBLE);
                    offerText.setText(rewards.get(position).getRewardOffer());
                }
                // Reward rows never show the retailer image or its flipper.
                networkImageView.setVisibility(View.GONE);
                viewFlipper.setVisibility(View.GONE);
            } else if (settingsItems != null) {
                productTitle.setText(settingsItems.get(position).getTitle());

                // When an entry has no image, the flipper is removed and the title is padded in
                // raw pixels to make up for the missing image.
                if (StringUtils.isNotBlank(settingsItems.get(position).getImageUrl())) {
                    networkImageView.setImageUrl(settingsItems.get(position).getImageUrl(), imageLoader);
                    viewFlipper.setVisibility(View.VISIBLE);
                } else {
                    viewFlipper.setVisibility(View.GONE);
                    productTitle.setPadding(13, 10, 0, 10);
                }
                // Only positions 0 and 1 can show the indicator, controlled by showFirstIcon and
                // showSecondIcon; every later row hides it with INVISIBLE.
                if (position == 0) {
                    if (showFirstIcon) {
                        redGreenImageView.setVisibility(View.VISIBLE);
                    } else {
                        redGreenImageView.setVisibility(View.INVISIBLE);
                    }
                } else if (position == 1) {
                    if (showSecondIcon) {
                        redGreenImageView.setVisibility(View.VISIBLE);
                    } else {
                        redGreenImageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    redGreenImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (rewards != null) {
            // Reward rows carry their RewardDetails as a tag for click handlers; settings rows get
            // no tag.
            view.setTag(rewards.get(position));
        }
        return view;
    }

}
