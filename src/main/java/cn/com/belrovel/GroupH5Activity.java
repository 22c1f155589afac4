/*
 * Opens a web page in the platform's external activity. Before the base class starts, it rewrites
 * the intent's startUrl by appending the class id and computer address from the same intent as
 * query parameters. Each of the three request hooks is overridden to return false.
 */
package cn.com.belrovel;

import android.net.Uri;
import android.os.Bundle;

import com.uzmap.pkg.openapi.ExternalActivity;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 分组教学、小组积分、学生积分页面：打开 startUrl 指定的页面，班级 id（classid）和教室电脑地址（ip，
 * 只有分组教学页带）作为查询参数交给页面。
 */
public class GroupH5Activity extends ExternalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String startUrl = getIntent().getStringExtra("startUrl");
        // With no startUrl the intent is left untouched, and the classid and ip extras are not
        // used.
        if (startUrl != null) {
            Uri.Builder builder = Uri.parse(startUrl).buildUpon();
            String classid = getIntent().getStringExtra("classid");
            if (classid != null) {
                builder.appendQueryParameter("classid", classid);
            }
            String ip = getIntent().getStringExtra("ip");
            if (ip != null) {
                builder.appendQueryParameter("ip", ip);
            }
            // The amended URL replaces the original extra before super.onCreate runs, so the base
            // class finds the full URL in the intent.
            getIntent().putExtra("startUrl", builder.build().toString());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldForbiddenAccess(String sourceApp, String sourceFunction, String address) {
        return false;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebViewProvider provider, String url) {
        return false;
    }

    @Override
    protected boolean onHtml5AccessRequest(WebViewProvider provider, UZModuleContext moduleContext) {
        return false;
    }
}
