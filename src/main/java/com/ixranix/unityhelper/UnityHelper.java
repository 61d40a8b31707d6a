/*
 * Asks the analytics SDK for a device ID and passes it to the named Unity GameObject method
 * through UnitySendMessage, sending an empty string when the ID is null or empty.
 */
package com.ixranix.unityhelper;

import android.text.TextUtils;

import com.obvivex.analyticssdk.BaseSdk;
import com.obvivex.analyticssdk.ObtainDeviceidCallback;
import com.unity3d.player.UnityPlayer;

public class UnityHelper {
	static public void InitObvivexAnalysisDeviceId(final String gameobjectName, final String methodName)
	{
		BaseSdk.getDeviceId(UnityPlayer.currentActivity, new ObtainDeviceidCallback() {
			@Override
			public void onReceived(String deviceId) {
				if(TextUtils.isEmpty(deviceId))
					deviceId = "";
				UnityPlayer.UnitySendMessage(gameobjectName, methodName, deviceId);
			}
		});	
	}
}
