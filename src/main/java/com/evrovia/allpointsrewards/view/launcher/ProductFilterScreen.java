/*
 * Shows the deals filter in a title-less window containing a custom seek bar whose stops are the
 * three labels in filterOptions, in list order. Progress changes go to
 * ProductFilterSeekBarListener, and onTouch returns false so touches still reach the seek bar's
 * own handling.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.evrovia.allpointsrewards.core.utility.widget.DealFilterSeekBar;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class declares the dealsfilter seek bar.
 * 
 */

public class ProductFilterScreen extends Activity implements View.OnTouchListener {

	List<String> filterOptions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dealsfilter_screen);
		filterOptions.add("Distance");
		filterOptions.add("second");
		filterOptions.add("$ Value");

		DealFilterSeekBar customSeekBar = (DealFilterSeekBar) findViewById(R.id.customSeek);
		customSeekBar.setAdapter(filterOptions);
		customSeekBar.setProgress(customSeekBar.getProgress());
		customSeekBar.setOnTouchListener(this);
		customSeekBar
				.setOnSeekBarChangeListener(new ProductFilterSeekBarListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		return false;
	}

}
