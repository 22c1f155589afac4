package cn.com.belrovel.utils;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Starts an activity with string extras taken from name-value pairs.
 */
public class IntentUtil {
    /**
     * 打开界面，每个键值对作为字符串参数传入。
     */
    public static void start_activity(Activity activity, Class<?> cls, BasicNameValuePair... pairs) {
        Intent intent = new Intent(activity, cls);
        // With no pairs, no extras are added. A repeated name keeps its last value, because
        // putExtra overwrites.
        for (BasicNameValuePair pair : pairs) {
            intent.putExtra(pair.getName(), pair.getValue());
        }
        activity.startActivity(intent);
    }
}
