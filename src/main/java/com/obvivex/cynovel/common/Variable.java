/*
 * Process-wide singleton that carries values between screens and requests: a screen replaces the
 * action params before sending, actions read them back in execute, and payment, SMS code and guest
 * steps leave their ids here for the next step. Fields are plain and unsynchronized except the
 * host map.
 */
package com.obvivex.cynovel.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared request state: the params of the last request a screen sent, the HTTP-DNS hosts, the
 * order being paid and the SMS code flow in progress.
 */
public class Variable {

    private static Variable instance;

    /**
     * A ConcurrentHashMap, unlike the other maps, so it can be read and written from different
     * threads without external locking.
     */
    private final Map<String, String> hostParams = new ConcurrentHashMap<String, String>();
    /**
     * Final, so it is filled in place and never replaced; values stay until a caller overwrites or
     * removes them.
     */
    private final Map<String, String> payInfo = new HashMap<String, String>();
    /**
     * One shared record, so later setters overwrite earlier measurements field by field.
     */
    private final UploadData uploadData = new UploadData();
    /**
     * Replaced wholesale by setActionParams, so a reader that kept the old map does not see the
     * new values; the getter returns the live map, not a copy.
     */
    private Map<String, String> actionParams = new HashMap<String, String>();
    /**
     * 0 until a screen sets it.
     */
    private int smsCodeType;
    private String checkCodeSessionKey;
    private String guId;
    private String appOrderId;
    private String orderId;
    private int payType;
    private boolean forceValidate;

    /**
     * Synchronized lazy creation: concurrent first callers get the same instance.
     */
    public static synchronized Variable getInstance() {
        if (instance == null) {
            instance = new Variable();
        }
        return instance;
    }

    public Map<String, String> getHostParams() {
        return hostParams;
    }

    public Map<String, String> getPayInfo() {
        return payInfo;
    }

    public UploadData getUploadData() {
        return uploadData;
    }

    public Map<String, String> getActionParams() {
        return actionParams;
    }

    /**
     * The map is stored as given, not copied, so the caller's later changes show through; null
     * here makes every later getActionParams().get throw.
     */
    public void setActionParams(Map<String, String> actionParams) {
        this.actionParams = actionParams;
    }

    public int getSmsCodeType() {
        return smsCodeType;
    }

    /** 1: phone login, 2: guest activation, 3: guest activation before paying. */
    public void setSmsCodeType(int smsCodeType) {
        this.smsCodeType = smsCodeType;
    }

    public String getCheckCodeSessionKey() {
        return checkCodeSessionKey;
    }

    public void setCheckCodeSessionKey(String checkCodeSessionKey) {
        this.checkCodeSessionKey = checkCodeSessionKey;
    }

    public String getGuId() {
        return guId;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isForceValidate() {
        return forceValidate;
    }

    public void setForceValidate(boolean forceValidate) {
        this.forceValidate = forceValidate;
    }

    /** What the last GET or POST measured, sent on by CynoVelEvent.upload. */
    public static class UploadData {
        private String responseCode;
        private String host;
        private String url;
        private long duration;
        private boolean useHttpDns;

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isUseHttpDns() {
            return useHttpDns;
        }

        public void setUseHttpDns(boolean useHttpDns) {
            this.useHttpDns = useHttpDns;
        }
    }
}
