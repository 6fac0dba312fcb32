/*
 * Drives the information WebView. It flips to the content page when loading finishes, cancels
 * loads that hit SSL errors, and watches resource requests for YouTube. It collects distinct
 * YouTube URLs into the screen's videoUrls list. It also starts the first video once after the
 * touch listeners set videoPlayed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.evrovia.circlekarizona.R;

final class InformationSslWebViewClient extends WebViewClient {
    final InformationScreen screen;

    InformationSslWebViewClient(InformationScreen informationscreen) {
        super();
        screen = informationscreen;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        // Child 1 of infoViewflipper is the content page. It is shown after every finished page.
        super.onPageFinished(webview, s);
        ((ViewFlipper) screen.findViewById(R.id.infoViewflipper)).setDisplayedChild(1);
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Calling cancel stops the load on any SSL error, whatever its kind.
        sslerrorhandler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webview, String s) {
        // Only URLs that begin with the exact http www prefix are collected, and contains() keeps
        // duplicates out. For example, loading the same embed twice adds it once.
        if (s.startsWith("http://www.youtube.com/") && !screen.videoUrls.contains(s))
            screen.videoUrls.add(s);
        // After a touch, the next YouTube request plays the video once. videoPlayed is reset so
        // later requests don't repeat it.
        if (!s.contains("<iframe") && !s.contains("<iframe") && s.contains("youtube.com") && screen.videoPlayed) {
            screen.videoPlayed = false;
            screen.playFirstVideo();
        }
        // Returning null lets the WebView load every resource itself. Nothing is replaced.
        return null;
    }
}
