/*
 * Lists NPCCard objects as rows, each holding a card name and a network image. Each new row gets a
 * CardViewHolder stored as its tag, so recycled rows skip the findViewById calls. Images load
 * through the application-wide Volley ImageLoader, which is fetched once in the constructor.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.model.npc.NPCCard;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public final class NpcCardAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<NPCCard> cards;
	private ImageLoader imageLoader;

	public NpcCardAdapter(Context context, ArrayList<NPCCard> cards){
		this.cards = cards;
		this.inflater = LayoutInflater.from(context);
		imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
	}


	@Override
	public int getCount() {

		// A null list counts as zero rows, so the list stays empty instead of failing.
		return null == cards ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder cardViewHolder;

		// A row is inflated only when there is no recycled view. A recycled view always carries
		// the CardViewHolder set here as its tag.
		if (convertView == null) {

			// inflate the layout
			convertView = inflater.inflate(R.layout.card_list_item, null);

			// set up the ViewHolder
			cardViewHolder = new CardViewHolder();
			cardViewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.card_imageview);
			cardViewHolder.nameText = (TextView) convertView.findViewById(R.id.card_name);

			// store the holder with the view.
			convertView.setTag(cardViewHolder);

		} else {
			// we've just avoided calling findViewById() on resource
			// everytime.

			// just use the viewHolder
			cardViewHolder = (CardViewHolder) convertView.getTag();
		}

		// get the card object
		NPCCard card = cards.get(position);	
		// Concatenating "" turns any name value into a String, so a null name shows as the text
		// null.
		cardViewHolder.nameText.setText(card.getNpcCardName()+"");

		// load and cache the image through Volley
		cardViewHolder.imageView.setImageUrl(card.getNpcCardImageUrl(), imageLoader);			

		return convertView;

	}

}
