/*
 * Drives an expandable list of reward summaries. Each group row shows a retailer name, its
 * earned-reward count when positive, and an arrow for the expanded state. Each child row shows the
 * text of one RewardInfo from that group's list. getGroup and getChild return positions rather
 * than model objects, so callers must index into their own data.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.model.RewardInfo;
import com.evrovia.allpointsrewards.model.RewardSummary;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

// Adapter for the expandable list view
public final class RewardExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;



	private ArrayList<RewardSummary> groups;

	/** Groups are the member's programmes; each one's children are its reward counts. */
	public RewardExpandableAdapter(Context context, ArrayList<RewardSummary> groups) {
		this.context = context;
		this.groups = groups;
	}


	/**
	 * Returns the boxed child index, not the RewardInfo.
	 */
	public Object getChild(int groupPosition, int childPosition) {

		return childPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View rowView,
							 ViewGroup parent) {

		View v = rowView;
		// The children are read from the group on every call, so changes to a summary's list show
		// on the next redraw.
		ArrayList<RewardInfo> children = groups.get(groupPosition).getRewardInfo();
		if (null != children && !children.isEmpty()) {

			// The layout is inflated only when there is no recycled row to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reward_childrow, null);
			}
			TextView subtitle = (TextView) v
					.findViewById(R.id.myreward_subitem_offertext);
			// childPosition must be below the size of this group's list, which getChildrenCount
			// reports.
			subtitle.setText(children.get(childPosition).getText());

		}
		return v;
	}

	// A null children list counts as zero children.
	public int getChildrenCount(int groupPosition) {
		ArrayList<RewardInfo> children = groups.get(groupPosition).getRewardInfo();

		return null == children ? 0 : children.size();
	}

	public Object getGroup(int groupPosition) {
		// Returns the boxed group index, not the RewardSummary.
		return groupPosition;
	}

	public int getGroupCount() {

		// The array length equals the list size, so this is the group count.
		return groups.toArray().length;
	}

	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View rowView,
			ViewGroup parent) {

		View v = rowView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.child_row, null);
		}

		TextView title = (TextView) v.findViewById(R.id.child_Text);
		title.setText(groups.get(groupPosition).getRetailerName());

		TextView count = (TextView) v.findViewById(R.id.child_Count);
		// A positive count is shown in brackets, so 3 becomes " (3)". Zero or less writes an empty
		// string, which clears text left on a recycled row.
		if (groups.get(groupPosition).getEarnedRewardCount() > 0){
			count.setText(" (" + groups.get(groupPosition).getEarnedRewardCount() + ")");
		}else{
			count.setText("");
		}

		ImageView image = (ImageView) v.findViewById(R.id.img_listIndicator);
		// The down arrow marks an expanded group and the up arrow a collapsed one. It is reset on
		// every call, so recycled rows cannot keep a stale arrow.
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.img_arrow_down);
		} else {
			image.setBackgroundResource(R.drawable.img_arrow_up);
		}
			
		return v;
	}

	public boolean hasStableIds() {

		// Ids are plain positions, so they do not stay fixed when the data changes.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child row can be selected.
		return true;
	}

}
