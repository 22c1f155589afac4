/*
 * Builds endpoint addresses by plain concatenation. For example, ("Sms", "setCode") gives api_base
 * followed by Sms/setCode.
 */
package cn.com.belrovel.utils;

import com.jeremy.arad.Arad;

import cn.com.belrovel.R;

/**
 * 学校接口地址：基础地址来自资源 api_base。
 */
public class Httpurl {
    public static String getNewHttpUrl(String controller, String action) {
        return Arad.app.getString(R.string.api_base) + controller + "/" + action;
    }
}
