/*
 * Drives the SMS code entry screen: text typed into one EditText is copied into six digit views
 * and six underline views, and once six numeric characters are present a loading dialog is shown
 * and a login or guest-activate event is fired, chosen by the SMS code type held in Variable. A
 * Timer ticks once a second from 60 on the UI thread. When it runs out, the countdown text is
 * swapped for the resend and no-code buttons, and onFail makes the same swap early. The next
 * onSuccess after a resend only confirms the send, while any other success clears the type to 0
 * and closes. Closing or the back key opens the screen that matches the type.
 */
package com.obvivex.cynovel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.InputValidator;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.dialog.SelectDialog;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SmsCodeActivity extends BaseActivity {

	CountdownTask countdownTask;
	TextView 	countdownText;
	/**
	 * Decremented after each display, so the shown values run from 60 down to 0. The tick that
	 * shows 0 drops it to -1, which ends the countdown.
	 */
	int remainingSeconds;
	Timer countdownTimer;
	static final  int COUNTDOWN_SECONDS = 60;
	String countdownSuffix;

	private TextView resendText;
    private TextView noSmsCodeText;

	private Vector<View> codeLines;
	private Vector<TextView> codeDigitViews;
	private EditText codeEditText;
	/**
	 * Mirrors the EditText's current text. Its length decides how many digit slots are filled and
	 * how many underlines are hidden.
	 */
	String code = "";

	/**
	 * Set by resendSmsCode so that the next onSuccess is read as "code sent" rather than "code
	 * verified". onSuccess clears it again.
	 */
	private boolean isResending;

    private void showPhoneNumber() {
        TextView tvPhoneNumber = findViewById(ResourceUtil.getId(this,
                "sdk_code_send_to_phone"));

        String txtAll = getString(ResourceUtil.getStringId(this, "sdk_send_to"));
        // Every literal "%s" in the string resource is replaced with the phone number stored in
        // AccountManager.
        txtAll = txtAll.replaceAll("%s", AccountManager.getInstance().getPhoneNumber());
        tvPhoneNumber.setText(txtAll);
    }

    private void initCountdown() {
        countdownText = findViewById(ResourceUtil.getId(this,
                "sdk_code_countdowns"));
        countdownSuffix = getString(ResourceUtil.getStringId(this, "sdk_second"));
        startCountdown();
    }

    class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// Timer runs this task on its own background thread. The view update and the counter
			// change are posted to the UI thread, so remainingSeconds is only changed on that
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				    countdownText.setText(remainingSeconds + countdownSuffix);
				    remainingSeconds--;
					// Worked trace: the tick that shows "0" leaves remainingSeconds at -1. That
					// tick hides the countdown, shows both buttons and releases the timer and the
					// task, so about 61 ticks run in all.
					if (remainingSeconds < 0) {
						hideCountdown();
						showResendButton();
                        showNoSmsCodeButton();

						// Nulling the timer lets onDestroy skip it. startCountdown makes a new
						// Timer and task on the next resend.
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer.purge();
							countdownTimer = null;
						}

						if (countdownTask != null) {
							countdownTask.cancel();
							countdownTask = null;
						}
					}
				}
			});
		}

	}

	private void startCountdown() {
		// A resend after a failure finds the earlier countdown still running: it stops first.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownText.setVisibility(View.VISIBLE);
		remainingSeconds = COUNTDOWN_SECONDS;
		countdownTimer = new Timer();
		countdownTask = new CountdownTask();
		// A delay of 0 shows "60" straight away, and ticks then follow every 1000 ms.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	final  void hideCountdown() {
		if (countdownText != null) {
			countdownText.setVisibility(View.GONE);
		}
	}

	private void initResendButton() {
		resendText = findViewById(ResourceUtil.getId(this,
				"sdk_code_resend"));
		resendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendSmsCode();
			}
		});
		// The resend button starts hidden. It appears only when the countdown ends or onFail runs.
		hideResendButton();
	}

	final  void showResendButton() {
		if (resendText != null)
			resendText.setVisibility(View.VISIBLE);
	}

	private void hideResendButton() {
		if (resendText != null)
			resendText.setVisibility(View.GONE);
	}

    private void initNoSmsCodeButton() {
        noSmsCodeText = findViewById(ResourceUtil.getId(this,
                "sdk_code_textview_no_smscode"));
        noSmsCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the configured help text, with this activity passed as its
                // callback.
                new SelectDialog.Builder(SmsCodeActivity.this)
                        .setContent(SdkConfig.getInstance().getNoSmsCodeContent())
                        .setCallback(SmsCodeActivity.this).show();
            }
        });
        hideNoSmsCodeButton();
    }

    final void showNoSmsCodeButton() {
        if(noSmsCodeText != null) {
            noSmsCodeText.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoSmsCodeButton() {
        if(noSmsCodeText != null) {
            noSmsCodeText.setVisibility(View.GONE);
        }
    }

	private void initCodeLines() {
		codeLines = new Vector<View>();
		// There are exactly six slots, so the layout must define sdk_code_input_line0 to
		// sdk_code_input_line5.
		for (int i = 0; i < 6; i++) {
			String line = "sdk_code_input_line" + i;
			View view = findViewById(ResourceUtil.getId(this,
					line));

			codeLines.add(view);
		}
	}

	final  void updateCodeLines() {
		for (int i = 0; i < 6; i++) {
			// For example, with code "123" the lines in slots 0 to 2 are hidden under the digits
			// and the lines in slots 3 to 5 stay visible.
			if (i < code.length()) {
				codeLines.get(i).setVisibility(View.INVISIBLE);
			} else {
				codeLines.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	private void initCodeDigitViews() {
		codeDigitViews = new Vector<TextView>();
		for (int i = 0; i < 6; i++) {
			String line = "sdk_code_input_number" + i;
			TextView numberView = findViewById(ResourceUtil
					.getId(this, line));

			codeDigitViews.add(numberView);
		}

		for (int i = 0; i < 6; i++) {
			codeDigitViews.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resets both the field and the mirrored string, then redraws both rows of views from the now
	 * empty code.
	 */
	final  void clearCode() {
		codeEditText.setText("");
		code = "";
		updateCodeLines();
		updateCodeDigits();
	}

	final  void updateCodeDigits() {
		for (int i = 0; i < 6; i++) {
			// Only the first six characters can be shown, because there are six slots.
			if (i < code.length()) {
				codeDigitViews.get(i).setVisibility(View.VISIBLE);
				codeDigitViews.get(i).setText(String.valueOf(code.charAt(i)));
			} else {
				codeDigitViews.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initCodeEditText() {
		codeEditText = findViewById(ResourceUtil.getId(this,
                "sdk_code_edittext_smscode"));
		codeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, including the setText("") in clearCode, so the views always
				// follow the field.
				code = s.toString();
				updateCodeLines();
				updateCodeDigits();
				// Verification fires whenever the text holds six or more characters, and the whole
				// string is sent as the code.
				if (code.length() >= 6) {
					if (InputValidator.isNumeric(code)) {
						LoadingDialog.show(SmsCodeActivity.this);
						int smsCodeType = Variable.getInstance()
								.getSmsCodeType();
						Map<String, String> verifyParams = null;
						// Type 1 is phone login. Types 2 and 3 share the guest-activate path
						// through fall-through. Any other type returns without sending anything or
						// storing params.
						switch(smsCodeType){
						case 1:
							// phone login
							CynoVelEvent.phoneLogin(
									AccountManager.getInstance().getPhoneNumber(), code,
									Variable.getInstance()
											.getCheckCodeSessionKey());
                            verifyParams = new HashMap<String, String>();
                            verifyParams.put("phoneNum", AccountManager.getInstance().getPhoneNumber());
                            verifyParams.put("smsCode", code);
                            verifyParams.put("checkCodeSessionKey", Variable.getInstance()
                                    .getCheckCodeSessionKey());
							break;
						case 2:
							// guest activate
						case 3:
							// guest activate
							CynoVelEvent.guestActivate(code,
									Variable.getInstance().getGuId());
                            verifyParams = new HashMap<String, String>();
                            verifyParams.put("code", code);
                            verifyParams.put("guid", Variable.getInstance().getGuId());
							break;
						default:
							return;
						}
                        // The stored params carry different keys per path: phoneNum, smsCode and
                        // checkCodeSessionKey for login, or code and guid for activation.
                        Variable.getInstance().setActionParams(verifyParams);
					} else {
						clearCode();
						ErrorToast.showCodeFormatError();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The flag is set before the request, so the onSuccess for this send is treated as a send
	 * confirmation. The countdown restarts and both buttons hide until it ends or the request
	 * fails.
	 */
	final  void resendSmsCode() {
		isResending = true;
		startCountdown();
		hideResendButton();
        hideNoSmsCodeButton();
		clearCode();

        int smsCodeType = Variable.getInstance().getSmsCodeType();
        // Types other than 1 to 3 send nothing, but the phoneNum params below are still stored.
        switch(smsCodeType) {
            case 1:
                // phone login
                CynoVelEvent.sendSmsCodeOfPhoneLogin(AccountManager.getInstance().getPhoneNumber());
                break;
            case 2:
                // guest activate
            case 3:
                // guest pay activate
                CynoVelEvent
                        .sendSmsCodeOfGuestActivate(AccountManager.getInstance().getPhoneNumber());
                break;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", AccountManager.getInstance().getPhoneNumber());
        Variable.getInstance().setActionParams(params);
	}

	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		// A success after a resend only toasts and keeps the screen open for the new code.
		if (isResending) {
			isResending = false;
            ErrorToast.show(getResources().getString(
                    ResourceUtil.getStringId(this,"sdk_send_smscode_success")));
		} else {
			// The verification succeeded, so the type is reset to 0 before the screen closes.
			Variable.getInstance().setSmsCodeType(0);
			finish();
		}
	}

	@Override
	public void onFail() {
		LoadingDialog.dismiss();
        // The buttons are shown on the UI thread. The countdown text is hidden, but its timer
        // keeps running until it reaches -1 or a resend replaces it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCountdown();
                showResendButton();
                showNoSmsCodeButton();
            }
        });
	}

	@Override
	public void onCancel() {
		LoadingDialog.dismiss();
	}

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(this, "sdk_activity_code");
    }

	@Override
	protected void onViewClose() {
		// The type picks the screen to return to. Type 0 or any other value opens nothing and the
		// screen just finishes.
		if(Variable.getInstance().getSmsCodeType() == 1){
			startActivity(new Intent(this, WelcomeActivity.class));
		} else if(Variable.getInstance().getSmsCodeType() == 2){
			// 游客激活时，跳回账号绑定页面
			startActivity(new Intent(this, GuestPhoneBindActivity.class));
		} else if(Variable.getInstance().getSmsCodeType() == 3){
			// 游客充值时，跳回到手机号绑定页面
			startActivity(new Intent(this, GuestPayPhoneBindActivity.class));
		}
		Variable.getInstance().setSmsCodeType(0);
		finish();
	}

	@Override
    protected void onBackKeyPressed() {
        onViewClose();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // Always call the superclass method first
		
		// The line and digit lists are built before the text watcher is attached, because the
		// watcher indexes into both.
		initCodeLines();
		initCodeDigitViews();
		initCodeEditText();
        showPhoneNumber();
		initCountdown();
		initResendButton();
        initNoSmsCodeButton();

	}
	
	@Override
	protected void onDestroy() {
		// Stops the Timer so that no further ticks post view updates after the activity is
		// destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
