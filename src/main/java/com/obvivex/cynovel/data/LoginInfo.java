/*
 * Immutable view of a login answer, built once from its JSON; a key that is missing reads as an
 * empty string because optString is used.
 */
package com.obvivex.cynovel.data;

import org.json.JSONObject;

/**
 * A login's answer as the game receives it.
 */
public class LoginInfo {

    private final String sndaId;
    private final String displayName;

    public LoginInfo(JSONObject data) {
        sndaId = data.optString("sndaId");
        displayName = data.optString("displayName");
    }

    public String getSndaId() {
        return sndaId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
