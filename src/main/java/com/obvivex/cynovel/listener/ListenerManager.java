/*
 * Process-wide singleton holding two single slots; setting either replaces whatever was there, so
 * only the last screen to register hears results.
 */
package com.obvivex.cynovel.listener;

/**
 * One slot for the screen that hears request results, and the saved-accounts screen's listener.
 */
public class ListenerManager {

    private static ListenerManager instance;

    private ActivityCallback listener;
    private LoginEventListener loginEventListener;

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    /**
     * null until a screen sets one; callers such as QQ call it without checking.
     */
    public ActivityCallback getListener() {
        return listener;
    }

    public void setListener(ActivityCallback listener) {
        this.listener = listener;
    }

    public LoginEventListener getLoginEventListener() {
        return loginEventListener;
    }

    public void register(LoginEventListener loginEventListener) {
        this.loginEventListener = loginEventListener;
    }

    /** Frees the slot if this listener still holds it. */
    public void unregister(LoginEventListener loginEventListener) {
        // Compared by identity: if A registers, then B, then A unregisters, B keeps the slot.
        if (this.loginEventListener == loginEventListener) {
            this.loginEventListener = null;
        }
    }
}
