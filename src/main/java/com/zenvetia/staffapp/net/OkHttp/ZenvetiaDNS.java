/*
 * Resolves host names for OkHttp with InetAddress.getAllByName, and turns a NullPointerException
 * during lookup into an empty address list.
 */
package com.zenvetia.staffapp.net.OkHttp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class ZenvetiaDNS implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> rs;
        try {
            // This is thrown outside the NullPointerException catch, so a null host reaches OkHttp
            // as UnknownHostException.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            rs = Arrays.asList(InetAddress.getAllByName(hostname));
        }
        catch (NullPointerException e) {
            rs = new ArrayList<InetAddress>();
            e.printStackTrace();
        }
        return rs;
    }
}
