/*
 * List adapter that draws one shareit_item row per entry in the owner's shareItems, showing each
 * entry's share text and icon resource. It reads the owner's list on every call, so changes to
 * that list show on the next redraw.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

final class ShareItemAdapter extends BaseAdapter {
    final TweetTextProvider owner;

    ShareItemAdapter(TweetTextProvider paramShareDialog) {
        this.owner = paramShareDialog;
    }

    public final int getCount()
    {
        return this.owner.shareItems.size();
    }

    public final Object getItem(int position)
    {
        // Returns null for every position, so code that needs an entry has to read
        // owner.shareItems by position.
        return null;
    }

    public final long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View localView;
        // A recycled row is reused as is; only its text and icon are reset below.
        if (convertView == null) {
            localView = LayoutInflater.from(this.owner.context).inflate(R.layout.shareit_item, null);
        } else {
            localView = convertView;
        }
        TextView localTextView = (TextView) localView.findViewById(R.id.textView1);
        ImageView localImageView = (ImageView) localView.findViewById(R.id.imageView1);
        localTextView.setText(this.owner.shareItems.get(position).getShareOnText());
        localImageView.setImageResource(this.owner.shareItems.get(position).getResId());
        return localView;
    }
}
