// Plain stand-in in stubs/ for the Facebook account behind the sign-in dialog and the Graph "me" request (a sign-in
// service, which can't be had here). The system property "fb.identity" ("id|first|last|email") chooses it.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class Identity {

    public static JSONObject current() {
        String[] parts = System.getProperty("fb.identity", "fb-1001|Sami|Trabelsi|fbuser@example.com").split("\\|", -1);
        try {
            return new JSONObject()
                    .put("id", parts[0])
                    .put("first_name", parts[1])
                    .put("last_name", parts[2])
                    .put("email", parts[3])
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
