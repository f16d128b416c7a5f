// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse: a Graph API answer.
package com.facebook;

import org.json.JSONObject;

/**
 * Holds only the JSON object; the SDK's GraphResponse also reports failures through getError(),
 * which this stub lacks.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
