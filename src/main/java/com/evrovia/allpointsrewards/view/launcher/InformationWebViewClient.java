/*
 * Drives the information WebView with a loading flipper. Page start shows child 0 and page finish
 * shows child 1. Resource interception and URL overriding are both handed to InformationScreen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.evrovia.circlekarizona.R;

final class InformationWebViewClient extends WebViewClient {
    final InformationScreen screen;

    InformationWebViewClient(InformationScreen informationscreen) {
        super();
        screen = informationscreen;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        ((ViewFlipper) screen.findViewById(R.id.infoViewflipper)).setDisplayedChild(1);
        // The flipper always switches, but the superclass callback runs only for http and https
        // URLs, not for other schemes such as data or about.
        if (s.startsWith("http://") || s.startsWith("https://"))
            super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        ((ViewFlipper) screen.findViewById(R.id.infoViewflipper)).setDisplayedChild(0);
        // The same scheme check as on finish: child 0 is shown for any URL, and super is called
        // only for web URLs.
        if (s.startsWith("http://") || s.startsWith("https://"))
            super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webview, String s) {
        // Whatever interceptRequest returns is used as the response. A null return leaves the
        // WebView to load the resource itself.
        return screen.interceptRequest(s);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Returns the screen's decision as is. True means the WebView does not load the URL
        // itself.
        return screen.shouldOverrideUrl(s);
    }
}
