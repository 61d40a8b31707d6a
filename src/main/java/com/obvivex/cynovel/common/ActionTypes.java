/*
 * Builds every endpoint URL from a host choice and a path: setEnvironment picks the test or
 * release hosts and rewrites the static URL fields, which actions read through getUrl at call
 * time, so a switch affects later requests. The static block fills them once with RELEASE when the
 * class loads.
 */
package com.obvivex.cynovel.common;

import java.net.URI;

/**
 * The SDK's server addresses. The JVM system property cynovel.server (a base such as
 * http://127.0.0.1:8080) replaces the base of every URL below, so a run reaches only that server.
 */
public class ActionTypes {

    public static final String SERVER_PROPERTY = "cynovel.server";

    /**
     * Each is the given name unless the server property is set, in which case all four become that
     * server's host and are equal.
     */
    public static final String HOST_OSS = host("oss.cynovel.example");
    public static final String HOST_SDK = host("sdk.cynovel.example");
    public static final String HOST_OSS_TEST = host("oss-test.cynovel.example");
    public static final String HOST_SDK_TEST = host("sdk-test.cynovel.example");

    public static final String[] DNS_SERVER_URLS = {base("http://httpdns.cynovel.example")};

    public static final String URL_CRASH = base("https://crash-report.example") + "/bfrd/json";

    public static String ENVIRONMENT = "RELEASE";

    public static String FORGET_PASSWORD_URL;
    public static String URL_LOGIN;
    public static String URL_REGISTER;
    public static String URL_VKEY_LOGIN;
    public static String URL_AUTO_LOGIN;
    public static String URL_GUEST_LOGIN;
    public static String URL_PHONE_LOGIN;
    public static String URL_THIRD_LOGIN;
    public static String URL_GUEST_ACTIVATE;
    public static String URL_SEND_SMS_CODE;
    public static String URL_REAL_NAME;
    public static String URL_PAY;
    public static String URL_WECHAT_PAY;
    public static String URL_REPORT;
    public static String URL_SHARE;
    public static String URL_UPLOAD;

    static {
        // This block runs after the field initializers above, so the HOST_ values are already set
        // when it reads them; moving it above them would build URLs from null.
        setEnvironment(ENVIRONMENT);
    }

    /** "TEST" points every request at the test hosts; any other value at the release hosts. */
    public static void setEnvironment(String environment) {
        ENVIRONMENT = environment;
        // Case-sensitive: test or Test picks the release hosts.
        boolean test = "TEST".equals(environment);
        // With the server property set, base ignores its argument, so test and release both give
        // the server base plus path, e.g. base S makes URL_LOGIN S/user/login.
        String sdk = base("https://" + (test ? HOST_SDK_TEST : HOST_SDK));
        String oss = base("https://" + (test ? HOST_OSS_TEST : HOST_OSS));
        FORGET_PASSWORD_URL = sdk + "/user/forgetPassword";
        URL_LOGIN = sdk + "/user/login";
        URL_REGISTER = sdk + "/user/register";
        URL_VKEY_LOGIN = sdk + "/user/vKeyLogin";
        URL_AUTO_LOGIN = sdk + "/user/autoLogin";
        URL_GUEST_LOGIN = sdk + "/user/guestLogin";
        URL_PHONE_LOGIN = sdk + "/user/phoneLogin";
        URL_THIRD_LOGIN = sdk + "/user/thirdLogin";
        URL_GUEST_ACTIVATE = sdk + "/user/guestActivate";
        URL_SEND_SMS_CODE = sdk + "/sms/send";
        URL_REAL_NAME = sdk + "/user/realName";
        URL_PAY = sdk + "/pay/order";
        URL_WECHAT_PAY = sdk + "/pay/wechat";
        URL_REPORT = sdk + "/report";
        URL_SHARE = sdk + "/share";
        URL_UPLOAD = oss + "/stats/upload";
    }

    private static String base(String url) {
        return System.getProperty(SERVER_PROPERTY, url);
    }

    private static String host(String name) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A server value that URI cannot parse throws while the class is loading.
        return server == null ? name : URI.create(server).getHost();
    }
}
