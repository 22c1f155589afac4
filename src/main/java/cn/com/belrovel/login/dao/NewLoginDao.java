/*
 * Network calls for account data, all on one IDao subclass. Each method picks a URL from Httpurl
 * and a request code. The single onRequestSuccess parses every reply into the public fields, and
 * the listener reads them afterwards. checkAuth and changeTel send the access_token from
 * preferences, while the SMS calls send none.
 */
package cn.com.belrovel.login.dao;

import cn.com.belrovel.login.bean.CheckAuthBean;
import cn.com.belrovel.utils.Httpurl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号相关的网络接口：教师认证信息、发送验证码（4）、校验验证码（3）、更换手机号（19）。
 * 每个回复都填 ret（0 为成功）和 msg，认证信息的回复另填 checkAuthBean。
 */
public class NewLoginDao extends IDao {
    /**
     * Each reply overwrites ret and msg. checkAuthBean keeps its old value when a later reply
     * fails or has no data.
     */
    public int ret;
    public String msg;
    public CheckAuthBean checkAuthBean;

    public NewLoginDao(INetResult activity) {
        super(activity);
    }

    @Override
    public void onRequestSuccess(JsonNode result, int requestCode) throws IOException {
        ret = result.get("ret").asInt();
        // path keeps msg optional.
        msg = result.path("msg").asText();
        // This check ignores the request code, so any successful reply with a data node is parsed
        // as a CheckAuthBean.
        if (ret == 0 && result.has("data")) {
            checkAuthBean = JsonUtil.node2pojo(result.get("data"), new TypeReference<CheckAuthBean>() {});
        }
    }

    /**
     * 查询当前登录教师的认证信息，requestCode 由调用处决定之后的去向
     */
    public void checkAuth(int requestCode) {
        // The request has no parameters. The caller's code decides which branch its listener
        // takes.
        getRequestToken(Arad.preferences.getString("access_token"), Httpurl.getNewHttpUrl("Teacher", "checkAuth"), null, requestCode);
    }

    public void setCode(String phone, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        // This uses request code 4. The type parameter is passed through unchanged to the SMS
        // endpoint.
        getRequestForCode(Httpurl.getNewHttpUrl("Sms", "setCode"), params, 4);
    }

    public void checkCode(String phone, String code, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        // This uses request code 3. The same phone and type should be given as in the matching
        // setCode call.
        getRequestForCode(Httpurl.getNewHttpUrl("Sms", "checkCode"), params, 3);
    }

    public void changeTel(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // This uses request code 19 and is token-authenticated like checkAuth.
        getRequestToken(Arad.preferences.getString("access_token"), Httpurl.getNewHttpUrl("Teacher", "changeTel"), params, 19);
    }
}
