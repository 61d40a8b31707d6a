/*
 * Immutable holder of the vKey read from a register answer; a missing key gives an empty string.
 */
package com.obvivex.cynovel.data;

import org.json.JSONObject;

/**
 * A register answer: the vKey that logs the new account in.
 */
public class RegisterInfo {

    private final String vKey;

    public RegisterInfo(JSONObject answer) {
        vKey = answer.optString("vKey");
    }

    public String getVKey() {
        return vKey;
    }
}
