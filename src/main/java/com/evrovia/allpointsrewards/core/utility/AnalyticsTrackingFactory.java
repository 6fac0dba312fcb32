/*
 * Fills one shared AnalyticsEventsTrackingData with a category, an action, a numeric id and a name
 * taken from a deal, reward, place or product, and returns that same instance. Each call
 * overwrites the fields left by the previous one, so an object a caller kept from an earlier call
 * changes under it.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.evrovia.allpointsrewards.model.AnalyticsEventsTrackingData;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.model.ProductDetail;
import com.evrovia.allpointsrewards.model.RewardDetails;

import org.apache.commons.lang3.StringUtils;

public final class AnalyticsTrackingFactory {

    /**
     * The single instance that all four factory methods fill and return; no method creates a new
     * one.
     */
    private static final AnalyticsEventsTrackingData trackingData = new AnalyticsEventsTrackingData();

    public static AnalyticsEventsTrackingData forDeal(final DealDetails deal, final String action) {
        trackingData.setCategory("Deals");
        trackingData.setAction(action);
        // Integer.parseInt throws NumberFormatException for a null or non-decimal id such as
        // "12a", after category and action have already been overwritten; the same holds in
        // forPlace and forProduct.
        trackingData.setUniqueId(Integer.parseInt(deal.getDealId()));
        trackingData.setUniqueName(deal.getDealName());
        return trackingData;
    }

    public static AnalyticsEventsTrackingData forReward(final RewardDetails reward, final String action) {
        trackingData.setCategory("Rewards");
        trackingData.setAction(action);
        // When StringUtils.isNotBlank rejects the reward id, uniqueId keeps the value left by the previous call on
        // the shared instance.
        if (StringUtils.isNotBlank(reward.getRewardId())) {
            trackingData.setUniqueId(Integer.parseInt(reward.getRewardId()));
        }
        trackingData.setUniqueName(reward.getRewardTitle());
        return trackingData;
    }

    public static AnalyticsEventsTrackingData forPlace(final PlaceDetails place, final String action) {
        trackingData.setCategory("Places");
        trackingData.setAction(action);
        trackingData.setUniqueId(Integer.parseInt(place.getPlaceID()));
        trackingData.setUniqueName(place.getPlaceName());
        return trackingData;
    }

    public static AnalyticsEventsTrackingData forProduct(final ProductDetail productDetail, final String action) {
        trackingData.setCategory("Products");
        trackingData.setAction(action);
        trackingData.setUniqueId(Integer.parseInt(productDetail.getProductId()));
        trackingData.setUniqueName(productDetail.getProductName());
        return trackingData;
    }
}
