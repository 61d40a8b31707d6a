/*
 * Shows the saved accounts in a ListView inside a popup, and item clicks go to the caller's
 * listener. The adapter wraps the caller's own list, so a delete removes the entry from that list.
 * It then writes the shortened list through LoginHistory, drops that account's password and
 * refreshes the rows. Last, it tells the login event listener the new count and the removed index.
 */
package com.obvivex.cynovel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.LoginHistory;
import com.obvivex.cynovel.util.ResourceUtil;

import java.util.List;

/**
 * The saved accounts under the account field, one row each; a row's delete button forgets that
 * account and tells the screen.
 */
public class AccountDropdown extends PopupWindow {

    public AccountDropdown(final Context context, final List<String> accounts,
                           AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        // Layout id 0 is never used, because getView inflates sdk_item_account itself.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 0, accounts) {
            @Override
            public View getView(final int position, View row, ViewGroup parent) {
                // Recycled rows are reused, but the delete listener is set again every time,
                // because it captures this row's position.
                if (row == null) {
                    row = LayoutInflater.from(context).inflate(
                            ResourceUtil.getLayoutId(context, "sdk_item_account"), parent, false);
                }
                ((TextView) row.findViewById(ResourceUtil.getViewId(context, "sdk_item_account_text")))
                        .setText(accounts.get(position));
                row.findViewById(ResourceUtil.getViewId(context, "sdk_item_account_delete"))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: deleting row 0 of [b, a] leaves [a], then reports count
                                // 1 and index 0.
                                String account = accounts.remove(position);
                                LoginHistory.saveAccounts(accounts);
                                LoginHistory.removeAccount(account);
                                notifyDataSetChanged();
                                ListenerManager.getInstance().getLoginEventListener()
                                        .onAccountCountChanged(accounts.size(), position);
                            }
                        });
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        // Focusable and outside-touchable, so a tap outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
