/*
 * Lets the comments field on the product feedback form scroll its own text by stopping its parent
 * from taking touches until the finger lifts.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.MotionEvent;
import android.view.View;

import com.evrovia.circlekarizona.R;

final class FeedbackCommentsTouchListener implements View.OnTouchListener
{
	// field final
	final ProductFeedbackFormScreen screen;
	
	public FeedbackCommentsTouchListener(ProductFeedbackFormScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (v.getId() == R.id.comments_ET) 
		{
			v.getParent().requestDisallowInterceptTouchEvent(true);
			// Only ACTION_UP gives touch handling back to the parent. Returning false leaves the
			// event for the view's own handling.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return false;
	}
}
