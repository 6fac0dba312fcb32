package com.evrovia.allpointsrewards.view.deals2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;

/**
 * Pull-to-refresh handler.
 */
final class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final PlacesCategoryFragment owner;

    CategoryRefreshListener( PlacesCategoryFragment placesCategoryFragment )
    {
        owner = placesCategoryFragment;
    }

    @Override
    public final void onRefresh()
    {
        // No network shows a notice. Location off shows a warning. Otherwise pending place
        // requests are cancelled, refreshPlaces makes onResult reload places and favorites too,
        // and refreshTriggered makes a failed location result defer to the base class.
        if ( AllPointsUtils.hasConnectedNetwork( LocationFragment.appContext ) )
        {
            if ( LocationUtils.isLocationEnabled( LocationFragment.appContext ) )
            {
                AllPointRewardsApplication.getInstance().cancelPlaceRequests();
                PlacesFragmentActivity.refreshPlaces = true;
                owner.refreshTriggered = true;
                owner.requestLocationUpdates();
            }
            else
            {
                owner.showLocationWarning();
            }
        }
        else
        {
            ( ( PlacesFragmentActivity ) owner.getActivity() ).connectivityListener.sendMessage( 200 );
        }
    }
}
