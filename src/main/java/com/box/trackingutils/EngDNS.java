/*
 * Resolves host names for OkHttp, returning the addresses InetAddress finds with the IPv4 ones
 * moved ahead of the IPv6 ones.
 */
package com.box.trackingutils;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class EngDNS implements Dns {
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // An empty host goes to Dns.SYSTEM, and so does a NullPointerException during resolution.
        if (TextUtils.isEmpty(host))
            return Dns.SYSTEM.lookup(host);
        try {
            List<InetAddress> inetAddresses = new ArrayList<>();

            // IPv4地址排在前面
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    // Inserting each IPv4 address at index 0 reverses their order: v4 A, v6 X, v4
                    // B gives [B, A, X].
                    inetAddresses.add(0, address);
                } else {
                    inetAddresses.add(address);
                }
            }

            return inetAddresses;
        } catch (NullPointerException e) {
            return Dns.SYSTEM.lookup(host);

        }
    }

}
