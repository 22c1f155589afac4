/*
 * Adds nothing to WebView: each of its three constructors passes the context, XML attributes and
 * default style straight to the matching WebView constructor, so layouts can inflate it.
 */
package cn.com.belrovel.utils.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 布局里使用的 WebView（显示答案的图片或文字）。
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
