/*
 * Plain stand-in for the HTML5 engine's module context (see ExternalActivity): the page's access
 * request, a JSON object.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {
    private JSONObject json;

    public UZModuleContext(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    public String optString(String name) {
        return json.optString(name);
    }
}
