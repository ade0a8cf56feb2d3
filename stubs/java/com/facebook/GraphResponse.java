// Plain stand-in in stubs/ for the Facebook SDK's GraphResponse (a sign-in service, which can't be had here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
