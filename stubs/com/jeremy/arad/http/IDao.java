/*
 * Part of the Arad replacement (see Arad.java): HTTP requests through android-async-http whose JSON
 * reply is parsed with Jackson, handed to onRequestSuccess(JsonNode, int) and then to the listener.
 */
package com.jeremy.arad.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.utils.JsonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public abstract class IDao {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private final INetResult listener;

    public IDao(INetResult listener) {
        this.listener = listener;
    }

    public abstract void onRequestSuccess(JsonNode result, int requestCode) throws IOException;

    public void getRequestForCode(String url, Map<String, String> params, int requestCode) {
        client.get(url, params == null ? null : new RequestParams(params), handler(requestCode));
    }

    public void getRequestToken(String token, String url, Map<String, String> params, int requestCode) {
        RequestParams rp = params == null ? new RequestParams() : new RequestParams(params);
        rp.put("access_token", token);
        client.get(url, rp, handler(requestCode));
    }

    public void postRequest(String url, RequestParams params, int requestCode) {
        client.post(url, params, handler(requestCode));
    }

    private TextHttpResponseHandler handler(final int requestCode) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                try {
                    onRequestSuccess(JsonUtil.mapper.readTree(body), requestCode);
                } catch (IOException | RuntimeException e) {
                    listener.onRequestFaild(String.valueOf(statusCode), e.toString());
                    return;
                }
                listener.onRequestSuccess(requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                if (statusCode == 0) {
                    listener.onNoConnect();
                } else {
                    listener.onRequestFaild(String.valueOf(statusCode), body);
                }
            }
        };
    }
}
