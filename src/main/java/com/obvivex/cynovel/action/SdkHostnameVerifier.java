/*
 * With HttpClient.useHttpDns on, the hostname being checked is an address that HTTP-DNS gave. It
 * is mapped back through Variable's host params, from name to address, to the host name, and the
 * platform's default verifier then checks the certificate against that name. With HTTP-DNS off, or
 * with no entry whose value equals the hostname, the hostname is checked as given. When several
 * names share an address, the last one met in the loop is used.
 */
package com.obvivex.cynovel.action;

import com.obvivex.cynovel.common.Variable;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * A request sent to an HTTP-DNS address is checked against the certificate of the host name that
 * the address stands for.
 */
class SdkHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        String name = hostname;
        if (HttpClient.useHttpDns) {
            for (Map.Entry<String, String> host : Variable.getInstance().getHostParams().entrySet()) {
                if (host.getValue().equals(hostname)) {
                    name = host.getKey();
                }
            }
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(name, session);
    }
}
