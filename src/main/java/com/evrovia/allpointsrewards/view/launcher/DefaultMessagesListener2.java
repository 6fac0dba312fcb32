/*
 * Receives the default-messages response for ProductDetailScreen. When both the about-us and
 * default-message content are present, it caches them through AllPointsUtils, then restores the
 * app name from the cache files.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

final class DefaultMessagesListener2 implements com.android.volley.Response.Listener
{
	// field final
	final ProductDetailScreen screen;
	
	public DefaultMessagesListener2(ProductDetailScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onResponse(Object result) 
	{
		DefaultMessagesResponse defaultMessagesResponse=(DefaultMessagesResponse)result;
		// The null check comes first, so the two isEmpty calls never run on a null response. If
		// either list is empty, caching is skipped.
		if(defaultMessagesResponse!=null&&!defaultMessagesResponse.getDefaultMessages().isEmpty()&&!defaultMessagesResponse.getAboutUs().isEmpty()){
			AllPointsUtils.cacheContentFiles(screen.activityContext,defaultMessagesResponse.getAboutUs(),defaultMessagesResponse.getDefaultMessages());
		}
		// CacheFiles.restoreAppName runs every time, even for a null or empty response.
		CacheFiles.restoreAppName(screen.activityContext);
		
	}
}
