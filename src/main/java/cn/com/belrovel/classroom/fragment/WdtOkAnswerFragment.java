/*
 * Shows one answer in a web view, either as an image whose URL is imgUrl or as text held in that
 * same field, depending on is_text. newInstance packs both values into the arguments. onCreateView
 * reads them back and configures the web view. loadUrl builds a small HTML snippet, with the value
 * escaped by escapeHtml, and loads it.
 */
package cn.com.belrovel.classroom.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrovel.R;
import cn.com.belrovel.utils.webview.VideoEnabledWebView;

public class WdtOkAnswerFragment extends BaseFragmentForClassroom {
    @Bind(R.id.xsda_webview)
    VideoEnabledWebView xsda_webview;

    private String imgUrl;
    private int is_text;

    /**
     * This is called on an existing instance but returns a separate new fragment; both values are
     * passed as Serializable arguments.
     */
    public WdtOkAnswerFragment newInstance(String imgUrl, int is_text) {
        WdtOkAnswerFragment fragmentFirst = new WdtOkAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putSerializable("is_text", is_text);
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wdtok_fragment_answer, container, false);
        ButterKnife.bind(this, view);
        imgUrl = (String) getArguments().getSerializable("imgUrl");
        // Both arguments must be present, because a missing is_text unboxes null and throws.
        is_text = (Integer) getArguments().getSerializable("is_text");

        xsda_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        xsda_webview.getSettings().setJavaScriptEnabled(true);
        // 保存表单数据
        xsda_webview.getSettings().setSaveFormData(true);
        xsda_webview.getSettings().setUseWideViewPort(false);
        xsda_webview.getSettings().setLoadWithOverviewMode(true);
        loadUrl();
        return view;
    }

    private void loadUrl() {
        // A value of 0 selects the image; any other value shows the string as text.
        if (is_text == 0) {
            StringBuilder data = new StringBuilder();
            DisplayMetrics dm = new DisplayMetrics();
            dm = getResources().getDisplayMetrics();
            // 屏幕宽度换算成 dp
            int imageWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 160 / dm.densityDpi;
            // imageWidth caps the image in CSS pixels; for example, a 1080-pixel-wide screen at
            // 480 dpi gives 1080 * 160 / 480 = 360.
            data.append("<div style=\"width:100%;\"> ");
            data.append("<br/><img style=\"max-width:" + imageWidth + "px\" src=\"" + escapeHtml(imgUrl) + "\" />\n ");
            data.append("</div>");
            // With no base URL, a relative image URL has nothing to resolve against, so imgUrl has
            // to be absolute.
            xsda_webview.loadDataWithBaseURL(null, data.toString(), "text/html", "UTF-8", null);

        } else {
            StringBuffer textData = new StringBuffer();
            textData.append("<div style=\"font-size:18px; max-width:100%; word-break:break-all;\"> " + escapeHtml(imgUrl) + "</div>");
            xsda_webview.loadDataWithBaseURL(null, textData.toString(), "text/html", "UTF-8", null);
        }
    }

    /**
     * Returns an empty string for null and replaces the five HTML-special characters with
     * entities, so the value stays literal text inside the src attribute or the div. For example,
     * a<b"c becomes a&lt;b&quot;c.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

}
