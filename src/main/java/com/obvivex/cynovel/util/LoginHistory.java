/*
 * Saves the accounts logged in on this device as one JSON array string in the SDK preferences, and
 * each account's password under a key made of a fixed prefix plus the account. Every call reaches
 * preferences through the CynoVel instance's current activity. Callers decide the order and size
 * of the list, since saveAccounts stores whatever list it is given.
 */
package com.obvivex.cynovel.util;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, newest first, and their passwords, in preferences.
 */
public class LoginHistory {

    private static final String KEY_ACCOUNTS = "login_history_accounts";
    private static final String KEY_PASSWORD = "login_history_password_";

    private static Context context() {
        return CynoVel.getInstance().getActivity();
    }

    public static List<String> getAccounts() {
        List<String> accounts = new ArrayList<String>();
        try {
            // An absent key reads as "[]" and gives an empty list; stored text that won't parse
            // logs the trace and also yields an empty list.
            JSONArray array = new JSONArray(PrefsUtil.getString(context(), KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                accounts.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    public static void saveAccounts(List<String> accounts) {
        PrefsUtil.putString(context(), KEY_ACCOUNTS, new JSONArray(accounts).toString());
    }

    public static String getPassword(String account) {
        return PrefsUtil.getString(context(), KEY_PASSWORD + account, "");
    }

    public static void savePassword(String account, String password) {
        PrefsUtil.putString(context(), KEY_PASSWORD + account, password);
    }

    /** Forgets the account's password. */
    public static void removeAccount(String account) {
        PrefsUtil.putString(context(), KEY_PASSWORD + account, null);
    }
}
