// A stand-in for the BaiJia SDK's network client, not the SDK itself: hands on to OkHttp.
//
// The setting "baijia.resolve" (a system property; unset, every host goes through the real DNS)
// names vendor hosts that are answered at another address: "host=address:port[,host=address:port]".
// A call to such a host connects to that address and sends its full URL there, so the callers'
// URLs stay as written (a run or test points the vendor's hosts at the local backend this way).
package com.baijiahulian.common.networkv2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

public class BJNetworkClient {
    static final String RESOLVE = "baijia.resolve";

    final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient client) {
        this.okHttpClient = client;
    }

    /** The address the setting gives for host, or null when the real DNS resolves it. */
    static InetSocketAddress resolve(String host) {
        String setting = System.getProperty(RESOLVE, "");
        for (String entry : setting.split(",")) {
            int eq = entry.indexOf('=');
            int colon = entry.lastIndexOf(':');
            if (eq > 0 && colon > eq && entry.substring(0, eq).trim().equalsIgnoreCase(host)) {
                return new InetSocketAddress(entry.substring(eq + 1, colon).trim(),
                        Integer.parseInt(entry.substring(colon + 1).trim()));
            }
        }
        return null;
    }

    public static class Builder {
        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public BJNetworkClient build() {
            return new BJNetworkClient(new OkHttpClient.Builder().proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    InetSocketAddress address = resolve(uri.getHost());
                    if (address != null) {
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
                    }
                    ProxySelector system = ProxySelector.getDefault();
                    return system != null ? system.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            }).build());
        }
    }
}
