/*
 * Callback from the saved-accounts list when an entry is removed.
 */
package com.obvivex.cynovel.listener;

public interface LoginEventListener {

    /** A saved account was deleted: counts are left, deletedPosition was its row. */
    void onAccountCountChanged(int counts, int deletedPosition);
}
