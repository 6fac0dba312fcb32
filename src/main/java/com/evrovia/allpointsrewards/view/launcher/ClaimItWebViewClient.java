/*
 * WebView client for the claim screen: requests load without interception, an SSL error cancels
 * the load, and when a page finishes the view turns white, is sized by the barcode detail text and
 * progress is dismissed.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.graphics.Color;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

final class ClaimItWebViewClient extends WebViewClient {
    final ClaimItScreen screen;
    final WebView view;

    ClaimItWebViewClient(ClaimItScreen claimItScreen, WebView webView) {
        this.screen = claimItScreen;
        this.view = webView;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView fetch every resource itself.
        return null;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the certificate, so the page with the SSL error does not load.
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LinearLayout.LayoutParams layoutParams;
        super.onPageFinished(view, url);
        this.view.setBackgroundColor(Color.WHITE);
        // Null text, or text with neither "span" nor "img", collapses the view to height 0; text
        // containing either keeps it at its content height.
        if (this.screen.barcodeDetailText == null || (!this.screen.barcodeDetailText.contains("span") && !this.screen.barcodeDetailText.contains("img"))) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.view.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.view.setLayoutParams(layoutParams);
        }
        this.screen.hideProgress();
    }
}
