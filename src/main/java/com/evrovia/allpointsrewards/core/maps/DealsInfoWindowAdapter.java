/*
 * Supplies the info window for markers on the deals map by filling one reused view with the place
 * name and address taken from the marker. The name is the second part of a title written as index,
 * pipe, name, and the address is the snippet.
 */
package com.evrovia.allpointsrewards.core.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.google.android.gms.maps.model.Marker;
import com.evrovia.circlekarizona.R;

/**
 * Fills balloon_overlay for a marker of the deals or places map. The view is inflated once here and refilled on every call.
 */
final class DealsInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
        LayoutInflater inflater = null;
        View view = null;
        final BaseActivity screen;

        DealsInfoWindowAdapter(BaseActivity screen, Context context) {
            this.screen = screen;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.balloon_overlay, null);
        }

        @Override
        public final View getInfoWindow(
                Marker marker) {

            TextView title = (TextView) view.findViewById(R.id.balloon_item_title);

            TextView address = (TextView) view
                    .findViewById(R.id.balloon_item_snippet);

            // Styles are applied on every call through the screen's activityContext, while the
            // inflater came from the constructor's context.
            address.setTextAppearance(screen.activityContext, R.style.TextAppearance_style_G);
            title.setTextAppearance(screen.activityContext, R.style.TextAppearance_style_F);

            if (marker.getTitle() != null) {
                // For a title "4|Main St Station" the split on a literal pipe gives ["4", "Main St
                // Station"], and only the name is shown.
                String[] result = marker.getTitle().split("[|]");

                title.setText(result[1]);

                address.setText(marker.getSnippet());
            }
            // With a null title the view keeps the text from the previous marker it showed.
            return view;
        }

        @Override
        public final View getInfoContents(Marker marker) {
            // Not consulted while getInfoWindow returns a view, which it does on every call.
            return null;
        }


    }
