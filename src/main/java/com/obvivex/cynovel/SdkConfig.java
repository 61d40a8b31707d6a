/*
 * Holds the game's SDK settings in one lazily made instance. getInstance creates it on the first
 * call under a lock, and each setter only stores its value for the SDK's screens and requests to
 * read. Every flag starts false, and every app id and text starts null, until the game sets it.
 * Several setters are named unlike their getters: setWeixinLoginOff pairs with isWechatLoginOff,
 * setYoukeLoginOff with isGuestLoginOff, setHideWeixin and setHideYouke with the ...Hidden
 * getters, and setPhoneCodeHintStr with getNoSmsCodeContent. A search by one name therefore does
 * not find the other.
 */
package com.obvivex.cynovel;

/**
 * The settings a game makes through CynoVel: debug logging, app ids, which login and pay ways are
 * hidden or turned off, and texts.
 */
public class SdkConfig {

    private static SdkConfig instance;

    private boolean debug;
    private String qqAppId;
    private String wechatAppId;
    /**
     * The ...Off flags and the ...Hidden flags are kept apart, so one login way can be off,
     * hidden, both or neither.
     */
    private boolean wechatLoginOff;
    private boolean qqLoginOff;
    private boolean guestLoginOff;
    private boolean yokaLoginOff;
    private boolean wechatLoginHidden;
    private boolean qqLoginHidden;
    private boolean phoneLoginHidden;
    private boolean guestLoginHidden;
    private boolean yokaLoginHidden;
    private boolean hideWelcomeToast;
    /**
     * Set through setAlipayPayOff and setWeixinPayOff, not through setters matching these field
     * names.
     */
    private boolean alipayOff;
    private boolean wechatPayOff;
    private String noSmsCodeContent;
    private boolean ymn;
    private int idCardType;

    /**
     * synchronized ensures that only one instance is ever created, even when the first calls come
     * from several threads at once.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public void setQQAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public boolean isWechatLoginOff() {
        return wechatLoginOff;
    }

    public void setWeixinLoginOff(boolean off) {
        this.wechatLoginOff = off;
    }

    public boolean isQqLoginOff() {
        return qqLoginOff;
    }

    public void setQQLoginOff(boolean off) {
        this.qqLoginOff = off;
    }

    public boolean isGuestLoginOff() {
        return guestLoginOff;
    }

    public void setYoukeLoginOff(boolean off) {
        this.guestLoginOff = off;
    }

    public boolean isYokaLoginOff() {
        return yokaLoginOff;
    }

    public void setYokaLoginOff(boolean off) {
        this.yokaLoginOff = off;
    }

    public boolean isWechatLoginHidden() {
        return wechatLoginHidden;
    }

    public void setHideWeixin(boolean hidden) {
        this.wechatLoginHidden = hidden;
    }

    public boolean isQqLoginHidden() {
        return qqLoginHidden;
    }

    public void setHideQQ(boolean hidden) {
        this.qqLoginHidden = hidden;
    }

    public boolean isPhoneLoginHidden() {
        return phoneLoginHidden;
    }

    public void setHidePhone(boolean hidden) {
        this.phoneLoginHidden = hidden;
    }

    public boolean isGuestLoginHidden() {
        return guestLoginHidden;
    }

    public void setHideYouke(boolean hidden) {
        this.guestLoginHidden = hidden;
    }

    public boolean isYokaLoginHidden() {
        return yokaLoginHidden;
    }

    public void setHideYoka(boolean hidden) {
        this.yokaLoginHidden = hidden;
    }

    public boolean isHideWelcomeToast() {
        return hideWelcomeToast;
    }

    public void setHideWelcomeToast(boolean hide) {
        this.hideWelcomeToast = hide;
    }

    public boolean isAlipayOff() {
        return alipayOff;
    }

    public void setAlipayPayOff(boolean off) {
        this.alipayOff = off;
    }

    public boolean isWechatPayOff() {
        return wechatPayOff;
    }

    public void setWeixinPayOff(boolean off) {
        this.wechatPayOff = off;
    }

    /** The "no SMS code" dialog's text; null shows the SDK's own. */
    public String getNoSmsCodeContent() {
        return noSmsCodeContent;
    }

    public void setPhoneCodeHintStr(String content) {
        this.noSmsCodeContent = content;
    }

    public boolean isYmn() {
        return ymn;
    }

    public void setYmn(boolean ymn) {
        this.ymn = ymn;
    }

    public void openIdCard(int type) {
        this.idCardType = type;
    }
}
