/*
 * Plain stand-in for the HTML5 engine's browser handle (see ExternalActivity): the WebView of the page.
 */
package com.uzmap.pkg.openapi;

import android.webkit.WebView;

public class WebViewProvider {
    private final WebView webView;

    public WebViewProvider(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
