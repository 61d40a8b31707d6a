/*
 * Process-wide holder for the account a login is working with; screens and actions write its
 * fields through the one instance from getInstance.
 */
package com.obvivex.cynovel.common;

/**
 * The account being logged in: its id, name, password and phone number.
 */
public class AccountManager {

    private static AccountManager instance;

    private String sndaId;
    private String account;
    private String password;
    private String phoneNumber;
    private int accountType;

    /**
     * Synchronized so two threads calling first at once still share one instance; it lives until
     * the process ends.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setSndaId(String sndaId) {
        this.sndaId = sndaId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
