/*
 * Lets a returning user log in with a stored account: onCreate loads the saved account list, shows
 * its first entry in the account field and builds the dropdown from the same list, and the login
 * button sends the selected account with its stored password. selectedIndex is the shared state
 * linking the dropdown, deletions and the login call, and it has to point into accountHistory. The
 * activity is registered with ListenerManager for its lifetime, and the result callbacks either
 * move the used account to the front of the history and close, or re-enable input. An emptied
 * history hands the user to YokaLoginActivity.
 */
package com.obvivex.cynovel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.LoginHistory;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.widget.AccountDropdown;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.listener.LoginEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录登录界面
 */
public class YokaHistoryLoginActivity extends BaseActivity implements LoginEventListener{
    /**
     * Index into accountHistory of the account shown in the field; kept in range by the item click
     * and deletion handlers and read by performLogin and onSuccess.
     */
    int selectedIndex = 0;
    String selectedAccount;
    String selectedPassword;
    
    int iconWidth;
    int iconHeight;
    TextView accountView;
    Button loginButton;
    TextView otherAccountView;
    
    AccountDropdown accountPopup;
    List<String> accountHistory;
    
    private PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position within the history selects that account; any later position opens the
            // manual login screen instead and closes this one.
            if (accountHistory.size() <= 0 || position < accountHistory.size()) {
                selectedIndex = position;
                accountView.setText(accountHistory.get(position));
                setRightIcon(ResourceUtil.getDrawableId(YokaHistoryLoginActivity.this, "sdk_btn_closing"));
                accountPopup.dismiss();
            } else {
                accountPopup.dismiss();
                startActivity(new Intent(YokaHistoryLoginActivity.this, YokaLoginActivity.class));
                finish();
            }
        }
    };
    
	@Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(this, "sdk_activity_history_login");
    }

    @Override
	protected void onViewClose() {
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
	}

    @Override
    protected void onBackKeyPressed() {
        onViewClose();
    }
    
    /**
     *@invoke 登陆时候设置右边的小图标
     */
    final void setRightIcon(int rsId) {
        Drawable accountIcon = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_player"));
        // Compound drawables are drawn with the bounds they carry, so both icons get the
        // player-icon size, which means iconWidth and iconHeight must already be read in onCreate.
        accountIcon.setBounds(0, 0, iconWidth, iconHeight);
        
        Drawable rightIcon = ContextCompat.getDrawable(this, rsId);
        rightIcon.setBounds(0, 0, iconWidth, iconHeight);
        
        accountView.setCompoundDrawables(accountIcon, null, rightIcon, null);
    }
    
    /**
     *@invoke 历史账号登陆的处理
     */
    final void performLogin() {
        loginButton.setClickable(false);
        LoadingDialog.show(this);
        
        // Reads the account at selectedIndex and its saved password; the button stays unclickable
        // and the loading dialog stays up until onFail or onCancel calls enableInput, or onSuccess
        // finishes the activity.
        selectedAccount = accountHistory.get(selectedIndex);
        selectedPassword = LoginHistory.getPassword(selectedAccount);
        CynoVelEvent.yokaLogin(selectedAccount, selectedPassword);
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("account", selectedAccount);
        userInfo.put("password", selectedPassword);
        Variable.getInstance().setActionParams(userInfo);
    }
    
    /**
     *@invoke 加载log的数据
     */
    private void loadAccountHistory() {
        accountHistory = LoginHistory.getAccounts();
    }
    
    /**
     *@invoke 启用其他的按钮
     */
    private void enableInput() {
        loginButton.setClickable(true);
        otherAccountView.setClickable(true);
        LoadingDialog.dismiss();
    }
    
    /**
     * 登陆成功后续操作
     */
    @Override
    public void onSuccess() {
        // Moves the used account to the front: with [a, b, c] and selectedIndex 2, removing index
        // 2 and inserting c at 0 gives [c, a, b], which is then saved.
        accountHistory.remove(selectedIndex);
        accountHistory.add(0, selectedAccount);
        LoginHistory.saveAccounts(accountHistory);
        LoadingDialog.dismiss();
        finish();
    }
    
    /*
     * 在dropdown中删除一个log
     * 
     */
    @Override
    public void onAccountCountChanged(int counts, int deletedPosition) {
        // With no accounts left there is nothing to log in with here, so the user goes to the
        // manual login screen.
        if (counts <= 0) {
            selectedIndex = 0;
            accountPopup.dismiss();
            startActivity(new Intent(this, YokaLoginActivity.class));
            finish();
        } else {
            int height = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_edittext_height"));
            // Shrinks the popup to the remaining rows, still capped at three.
            int maxCount = counts >= 3 ? 3 : counts;
            accountPopup.update(accountPopup.getWidth(), maxCount * height);
            // Keeps selectedIndex on the same account: deleting the selected one falls back to the
            // first entry and shows it, while deleting one before it shifts later entries down,
            // e.g. selected 3 and deleted 1 gives 2.
            if (selectedIndex == deletedPosition) {
                selectedIndex = 0;
                accountView.setText(accountHistory.get(selectedIndex));
            } else if (deletedPosition < selectedIndex) {
                selectedIndex--;
            }
        }
        
    }
    
    /**
     * 登陆失败
     */
    @Override
    public void onFail() {
        enableInput();
    }
    
    /**
     * 登陆被关闭
     */
    @Override
    public void onCancel() {
        enableInput();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The history must be loaded before the dropdown is built from it and before get(0) below,
		// which needs at least one stored account.
		loadAccountHistory();
		accountPopup = new AccountDropdown(this, accountHistory, itemClickListener);
		accountPopup.setOnDismissListener(dismissListener);
		iconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_width"));
        iconHeight = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_height"));
        accountView = findViewById(ResourceUtil.getViewId(this, "sdk_history_login_account"));
        accountView.setText(accountHistory.get(0));
        accountView.setOnClickListener(new AccountViewClickListener(this));

        Drawable accountIcon = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_player"));
        accountIcon.setBounds(0, 0, iconWidth, iconHeight);
        
        Drawable rightIcon = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_btn_closing"));
        rightIcon.setBounds(0, 0, iconWidth, iconHeight);
        
        accountView.setCompoundDrawables(accountIcon, null, rightIcon, null);
        loginButton = findViewById(ResourceUtil.getViewId(this, "sdk_history_login_login"));
        loginButton.setText(getString(ResourceUtil.getStringId(this, "sdk_login")));
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                performLogin();
            }
        });
        otherAccountView = findViewById(ResourceUtil.getViewId(this, "sdk_history_login_other"));
        otherAccountView.setText(getString(ResourceUtil.getStringId(this, "sdk_other_account_login")));
        otherAccountView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                otherAccountView.setClickable(false);
                startActivity(new Intent(YokaHistoryLoginActivity.this, YokaLoginActivity.class));
                finish();
            }
            
        });
        // Paired with the unregister in onDestroy so the activity is only registered as a
        // LoginEventListener while it exists.
        ListenerManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		ListenerManager.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
