/*
 * Builds navigation-drawer rows from CountInfoList items. Items titled "Divider", in any case,
 * become disabled separator rows. Every other item gets a label, an icon drawable found by name,
 * and either highlight or normal colours. Each call inflates a new row rather than reusing
 * convertView. The highlighted row follows AppState.selectedNavPosition, with the first row used
 * when that value is -1.
 */
package com.evrovia.allpointsrewards.core.sidebar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class SidebarAdapter extends ArrayAdapter<CountInfoList> {
	Context context;
	int layoutId;	protected ImageLoader imageLoader;

	public SidebarAdapter(final Context context, final ArrayList<CountInfoList> items) {
		super(context, R.layout.listitem_sidebar, items);
		this.context = context;
		this.layoutId = R.layout.listitem_sidebar;
		imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
	}
	
	/**
	 * Returning false makes the list ask isEnabled for each row, which is how divider rows become
	 * unclickable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		return !getItem(position).getTitle().equalsIgnoreCase("Divider");
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = null;
		final CountInfoList item = getItem(position);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (item.getTitle().equalsIgnoreCase("Divider")) {
			// Divider rows get no holder, label, icon or highlighting.
			row = inflater.inflate(R.layout.nav_list_divider, null);
		} else {
			row = inflater.inflate(layoutId, null);
			final SidebarItemHolder holder = new SidebarItemHolder();
			holder.label = (TextView) row.findViewById(R.id.text);
			holder.icon = (ImageView) row.findViewById(R.id.icon);
			row.setTag(holder);
			if (StringUtils.isNotBlank(item.getTitle())) {
				// The sign-in item's title is split on '|' with empty pieces skipped, and only the
				// first piece is shown; "Sign In|Guest" and "||Sign In" both show "Sign In". A
				// title made only of '|' characters yields no pieces, so tokens[0] throws.
				if (StringUtils.equals(item.getKey(), "SB_Sign_In")) {
					final String title = item.getTitle();
					String[] tokens;
					if (title == null) {
						tokens = null;
					} else {
						final int length = title.length();
						if (length == 0) {
							tokens = ArrayUtils.EMPTY_STRING_ARRAY;
						} else {
							// split the title on '|', skipping empty tokens
							final List<String> parts = new ArrayList<>();
							boolean inToken = false;
							int start = 0;
							int index = 0;
							while (index < length) {
								if (title.charAt(index) == '|') {
									if (inToken) {
										parts.add(title.substring(start, index));
										inToken = false;
									}
									start = index + 1;
									index = start;
									continue;
								}
								inToken = true;
								index++;
							}
							if (inToken) {
								parts.add(title.substring(start, index));
							}
							tokens = parts.toArray(new String[parts.size()]);
						}
					}
					holder.label.setText(tokens[0]);
				} else if (holder.label != null)
					holder.label.setText(item.getTitle());
			}
			// The icon is the drawable named "nav_" plus the lowercased label, so the label
			// "Rewards" loads nav_rewards. getIdentifier returns 0 when no such drawable exists.
			if (holder.label != null)
				holder.icon.setImageResource(context.getResources().getIdentifier(
						"nav_" + holder.label.getText().toString().toLowerCase(), "drawable", context.getPackageName()));

			// When the stored position is -1, row 0 is highlighted and every other row is reset.
			if (AppState.selectedNavPosition == -1) {
				if(position == 0)
				highlightItem(row);
				else
					resetItem(row);
			} else if (position == AppState.selectedNavPosition)
				highlightItem(row);
			else
				resetItem(row);
		}
		return row;
	}

	/**
	 * SRC_IN tints the icon's drawn pixels with the toolbar colour while keeping its shape, and
	 * the label takes the same colour.
	 */
	private void highlightItem(final View row) {
		((TextView) row.findViewById(R.id.text))
				.setTextColor(context.getResources().getColor(R.color.toolbar));
		((ImageView) row.findViewById(R.id.icon)).setColorFilter(context.getResources()
				.getColor(R.color.toolbar), PorterDuff.Mode.SRC_IN);
	}

	private void resetItem(final View row) {
		((ImageView) row.findViewById(R.id.icon)).setColorFilter(context.getResources().getColor(
				R.color.navdrawer_list_icon_normal), PorterDuff.Mode.SRC_IN);
		((TextView) row.findViewById(R.id.text)).setTextColor(context.getResources().getColor(
				R.color.toolbar_title));
	}
}
