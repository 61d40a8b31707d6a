// Stand-in for the analytics SDK's device-id callback, not the real one.
package com.obvivex.analyticssdk;

public interface ObtainDeviceidCallback {
    void onReceived(String deviceId);
}
