/*
 * Collects the app's and the device's identity once per process and hands it out through a lazily
 * created singleton. The constructor calls init, then fillDefaults. init reads the guest account,
 * the auto-login session key and the device id from PrefsUtil; when no device id is stored it
 * creates one and persists it. It then reads the package version and the three YOKA meta-data
 * entries from the manifest, plus OS and hardware values from Build. fillDefaults replaces any
 * null package or version name with an empty string. The setters change values in memory only;
 * nothing shown writes them back to preferences.
 */
package com.obvivex.cynovel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppInfo {

  public final static String SDK_VERSION = "1.9.4";

  /**
   * Created on the first getInstance call. Later calls ignore their Context argument and return
   * this same object.
   */
  private static AppInfo instance;

  private final static String TAG = AppInfo.class.getSimpleName();

  private static final String YOKA_APP_ID_KEY = "YOKA_APP_ID";
  private static final String YOKA_AREA_ID_KEY = "YOKA_AREA_ID";
  private static final String YOKA_PRODUCT_ID_KEY = "YOKA_PRODUCT_ID";

  private String appId;

  private String areaId;

  private String productId;

  private String platform;

  public String osVersion;


  private String versionName;

  private int versionCode;

  private String brand;

  private String model;

  private String deviceId;

  private String packageName;

  private String guestAccount;

  private String autoLoginSessionKey;

  /**
   * fillDefaults must run after init so it only fills what init left null. For example, if
   * getPackageInfo throws NameNotFoundException, versionName stays null and becomes "".
   */
  private AppInfo(Context context) {
    init(context);
    fillDefaults();
  }

  public static AppInfo getInstance(Context context) {
    if (instance == null) {
      instance = new AppInfo(context);
    }
    return instance;
  }

  /**
   * Returns null when the bundle is missing or lacks the key. Otherwise it returns String.valueOf
   * of whatever type the manifest stored, so a numeric meta-data value 123 comes back as "123".
   */
  private String getMetaValue(Bundle metaData, String key) {
    String value = null;
    if (null != metaData && metaData.containsKey(key)) {
      value = String.valueOf(metaData.get(key));
    }
    return value;
  }

  /**
   * appId, areaId and productId are not defaulted, so they stay null when the manifest lacks their
   * keys.
   */
  public void fillDefaults() {
    if (this.packageName == null) {
      this.packageName = "";
    }
    if (this.versionName == null) {
      this.versionName = "";
    }
    if (this.platform == null) {
      this.platform = "Android";
    }
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getSdkVersion() {
    return SDK_VERSION;
  }

  public void init(Context loadContext) {
    this.guestAccount = PrefsUtil.getString(loadContext, "guest_account", "");
    this.autoLoginSessionKey = PrefsUtil.getString(loadContext, "auto_login_session_key", "");
    this.deviceId = PrefsUtil.getString(loadContext, "device_id", "");
    // An empty string marks a missing id. The first launch generates and stores one, and later
    // launches reuse the stored value, so the id stays the same across runs.
    if ("".equals(deviceId)) {
      this.deviceId = generateDeviceId(loadContext);

      PrefsUtil.putString(loadContext, "device_id", deviceId);
    }
    
    Logger.log(TAG, "deviceId = " + deviceId);

    // Version, meta-data ids and the Build fields are all assigned inside this try. If the package
    // lookup fails, whatever comes after the failing call keeps its earlier value.
    try {
      PackageManager packageManager = loadContext.getPackageManager();
      this.packageName = loadContext.getPackageName();
      PackageInfo packageInfo = packageManager
          .getPackageInfo(this.packageName, 0);
      this.versionName = packageInfo.versionName;
      this.versionCode = packageInfo.versionCode;
      ApplicationInfo applicationInfo = packageManager
          .getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
      Bundle metaData = applicationInfo.metaData;
      this.appId = getMetaValue(metaData, YOKA_APP_ID_KEY);
      this.areaId = getMetaValue(metaData, YOKA_AREA_ID_KEY);
      this.productId = getMetaValue(metaData, YOKA_PRODUCT_ID_KEY);

      this.osVersion = Build.VERSION.RELEASE;
      this.model = Build.MODEL;
      this.brand = Build.BRAND;
      Logger.log(TAG, "appId = " + this.appId);
      Logger.log(TAG, "areaId = " + this.areaId);
      Logger.log(TAG, "productId = " + this.productId);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Set after the try, so platform is "Android" whether or not the package lookup succeeded.
    this.platform = "Android";
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
  }

  public String getAppId() {
    return this.appId;
  }

  /**
   * UUID.nameUUIDFromBytes builds a name-based (MD5, version 3) UUID, so the same ANDROID_ID
   * always yields the same id. The random fallback only runs if "utf8" is rejected as a charset
   * name. Removing the hyphens leaves 32 hex characters.
   */
  public String generateDeviceId(Context context) {
    final String androidId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);

    UUID uuid;
    try {
      uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
    } catch (UnsupportedEncodingException e) {
      uuid = UUID.randomUUID();
    }
    return uuid.toString().replaceAll("-", "");
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getAreaId() {
    return this.areaId;
  }

  public void setGuestAccount(String account) {
    this.guestAccount = account;
  }

  public String getProductId() {
    return this.productId;
  }

  public void setAutoLoginSessionKey(String autoLoginSessionKey) {
    this.autoLoginSessionKey = autoLoginSessionKey;
  }

  public String getPlatform() {
    return this.platform;
  }

  public String getOsVersion() {
    return this.osVersion;
  }

  public String getVersionName() {
    return this.versionName;
  }

  public int getVersionCode() {
    return this.versionCode;
  }

  public String getBrand() {
    return this.brand;
  }

  public String getModel() {
    return this.model;
  }

  /**
   * Spaces are stripped from each part before joining with "_". For example, brand "AB C" and
   * model "X 1" give "ABC_X1".
   */
  public String getDeviceType() {
    return this.brand.replace(" ", "") + "_" + this.model.replace(" ", "");
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public String getGuestAccount() {
    return this.guestAccount;
  }

  public String getAutoLoginSessionKey() {
    return this.autoLoginSessionKey;
  }
}
