/*
 * Shows an order summary read from Variable's pay info map and starts a payment by channel: Alipay
 * as pay type 1 or WeChat as pay type 2. Either channel is refused with a toast when SdkConfig
 * marks it off. Starting a payment disables the tapped button, shows a loading dialog, records the
 * type in Variable and calls CynoVelEvent.pay with the price, app order id and the order's extra
 * fields. Through ActivityCallback, success finishes the screen, while failure or cancel re-enable
 * both buttons. Close and back notify the pay callback, when one is set, and then finish.
 */
package com.obvivex.cynovel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.SdkConfig;
import com.obvivex.cynovel.third.wechat.Wechat;

public class PayActivity extends BaseActivity {
	Button alipayButton;
	Button wechatButton;
	TextView priceView;
	TextView itemView;
	TextView userView;
	TextView serverView;

	/**
	 * Re-enables both buttons even though one attempt disables only the tapped one, so either
	 * channel can be retried after onFail or onCancel.
	 */
	private void resetPayButtons() {
		alipayButton.setClickable(true);
		wechatButton.setClickable(true);
		LoadingDialog.dismiss();
	}

	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		finish();
	}

	@Override
	public void onFail() {
		resetPayButtons();
	}

	@Override
	public void onCancel() {
		resetPayButtons();
	}

	@Override
	public int getLayoutId() {
		return ResourceUtil.getLayoutId(this, "sdk_activity_pay");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		priceView = findViewById(ResourceUtil.getViewId(this, "sdk_pay_price_value"));
		// The price is shown with the yuan sign appended.
		priceView.setText(Variable.getInstance().getPayInfo().get("price") + "元");

		itemView = findViewById(ResourceUtil.getViewId(this, "sdk_pay_item_value"));
		itemView.setText(Variable.getInstance().getPayInfo().get("item"));

		userView = findViewById(ResourceUtil.getViewId(this, "sdk_pay_user_value"));
		userView.setText(Variable.getInstance().getPayInfo().get("user"));

		serverView = findViewById(ResourceUtil.getViewId(this, "sdk_pay_server_value"));
		serverView.setText(Variable.getInstance().getPayInfo().get("serverName"));

		alipayButton = findViewById(ResourceUtil.getViewId(this, "sdk_pay_btn_alipay"));
		alipayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The off switch is checked at click time, not when the screen opens.
				if(SdkConfig.getInstance().isAlipayOff()) {
					ErrorToast.showResource(ResourceUtil.getStringId(PayActivity.this, "sdk_tips_alipay_pay_off"));
				}else {
					Logger.log("PayActivity","alipay");

					alipayButton.setClickable(false);
					LoadingDialog.show(PayActivity.this);

					// The pay type is recorded in Variable before the request is sent.
					Variable.getInstance().setPayType(1);
					// Concatenating with an empty string turns the price into the String that pay
					// expects, so 6 becomes "6".
					CynoVelEvent.pay(1, ""+Variable.getInstance().getPayInfo().get("price"),
							Variable.getInstance().getAppOrderId(),Variable.getInstance().getPayInfo().get("anothersno"),
							Variable.getInstance().getPayInfo().get("extension"));
				}
			}
		});

		wechatButton = findViewById(ResourceUtil.getViewId(this, "sdk_pay_btn_wechatpay"));
		wechatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(SdkConfig.getInstance().isWechatPayOff()) {
					ErrorToast.showResource(ResourceUtil.getStringId(PayActivity.this, "sdk_tips_wechat_pay_off"));
				}else {
					// When the API object is not set yet, Wechat.getInstance is called with
					// CynoVel's activity, and getIWXApi is then read again.
					if (Wechat.getIWXApi()==null){
						Wechat.getInstance(CynoVel.getInstance().getActivity());
					}
					// The button is disabled and the request sent only when the WeChat app is
					// installed; otherwise a fixed toast shows and the button stays enabled.
					if (Wechat.getIWXApi().isWXAppInstalled()){
						Logger.log("PayActivity","wechatpay");
						wechatButton.setClickable(false);
						LoadingDialog.show(PayActivity.this);

						Variable.getInstance().setPayType(2);
                        CynoVelEvent.pay(2, ""+Variable.getInstance().getPayInfo().get("price"),
                                Variable.getInstance().getAppOrderId(),Variable.getInstance().getPayInfo().get("anothersno"),
                                Variable.getInstance().getPayInfo().get("extension"));
					}else{
                        ErrorToast.show("您当前的微信版本不支持支付,请下载最新版本的微信。");
					}
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onViewClose() {
		// The pay callback is optional, and the screen finishes whether or not one is set.
		if(!CynoVel.getInstance().isPayCallbackNull()) {
			CynoVel.getInstance().getPayCallback().onPayViewClose();
		}
		finish();
	}

	@Override
	protected void onBackKeyPressed() {
		onViewClose();
	}
	@Override
	protected void onResume(){
        super.onResume();
	}
}
