/*
 * Part of the Arad replacement (see Arad.java): what a screen hears back from an IDao request.
 */
package com.jeremy.arad.http;

public interface INetResult {
    void onRequestSuccess(int requestCode);

    void onRequestFaild(String errorNo, String errorMessage);

    void onNoConnect();
}
