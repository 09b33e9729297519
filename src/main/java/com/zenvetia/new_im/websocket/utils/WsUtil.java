/*
 * Provides two static helpers for the websocket layer: a random UUID string, and an OkHttpClient
 * whose TLS uses the platform's default trust store and OkHttp's standard hostname verifier rather
 * than any custom trust rules.
 */
package com.zenvetia.new_im.websocket.utils;

import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class WsUtil {
	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 使用系统默认的证书校验和主机名校验构建OkHttpClient
	 */
	public static OkHttpClient createTrustAllClient() {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

			// Install the platform's default trust manager
			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustManagers, new java.security.SecureRandom());
			// Create an ssl socket factory with the default trust manager
			final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// OkHttp needs the X509TrustManager that backs the socket factory, so the first
			// manager from the default factory is cast to that type.
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
			builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
			return builder.build();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
