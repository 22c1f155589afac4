/*
 * Plain stand-in for the HTML5 engine's ExternalActivity (the engine itself is not rebuilt): an Activity
 * holding a WebView that loads the intent's "startUrl". The page raises events through the JavaScript
 * object "engine" (engine.sendEvent(name, extraJson), engine.accessRequest(json)); events reach the page
 * as window.onAppEvent(name, extra).
 */
package com.uzmap.pkg.openapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class ExternalActivity extends Activity {
    private final List<Html5EventListener> listeners = new ArrayList<Html5EventListener>();
    private final List<String> sentEvents = new ArrayList<String>();
    private final Engine engine = new Engine();
    private WebView webView;
    private WebViewProvider provider;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        provider = new WebViewProvider(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(engine, "engine");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return ExternalActivity.this.shouldOverrideUrlLoading(provider, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ExternalActivity.this.onPageStarted(provider, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ExternalActivity.this.onPageFinished(provider, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ExternalActivity.this.onProgressChanged(provider, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                ExternalActivity.this.onReceivedTitle(provider, title);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("startUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void addHtml5EventListener(Html5EventListener listener) {
        listeners.add(listener);
    }

    public void sendEventToHtml5(String name, JSONObject extra) {
        sentEvents.add(name + ":" + extra);
        webView.evaluateJavascript("window.onAppEvent && window.onAppEvent(" + JSONObject.quote(name) + ","
                + extra + ")", null);
    }

    /** The page's side of the bridge, as the WebView exposes it to JavaScript. */
    public Engine getEngine() {
        return engine;
    }

    /** Each event sent to the page, as "name:extra". */
    public List<String> getSentEvents() {
        return sentEvents;
    }

    protected abstract boolean shouldForbiddenAccess(String sourceApp, String sourceFunction, String address);

    protected abstract boolean shouldOverrideUrlLoading(WebViewProvider provider, String url);

    protected abstract boolean onHtml5AccessRequest(WebViewProvider provider, UZModuleContext moduleContext);

    protected void onPageStarted(WebViewProvider provider, String url, Bitmap favicon) {
    }

    protected void onPageFinished(WebViewProvider provider, String url) {
    }

    protected void onProgressChanged(WebViewProvider provider, int progress) {
    }

    protected void onReceivedTitle(WebViewProvider provider, String title) {
    }

    public class Engine {
        @JavascriptInterface
        public void sendEvent(final String name, final String extra) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Html5EventListener listener : new ArrayList<Html5EventListener>(listeners)) {
                        if (listener.getName().equals(name)) {
                            listener.onReceive(provider, extra);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void accessRequest(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UZModuleContext context = new UZModuleContext(json);
                    if (!shouldForbiddenAccess(getPackageName(), context.optString("name"), webView.getUrl())) {
                        onHtml5AccessRequest(provider, context);
                    }
                }
            });
        }
    }
}
