/*
 * Sends a byte body by POST with HttpURLConnection and returns the whole response body as bytes.
 * The public post tries the main URL first. On any IOException, including a non-200 status, it
 * tries once more on the backup URL, unless that is null or equal to the main one. Options and
 * flags set before post are sent as headers on every try, and each connection is disconnected
 * whatever the outcome.
 */
package com.renbelia.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A POST to a URL, tried again on a backup URL when the first fails. Options become request
 * headers and flags a comma-separated header.
 */
public class HttpRequest {
    private static final int TIMEOUT = 10000;

    private final String mUrl;
    private final String mBackupUrl;
    private final boolean mGzip;
    /**
     * Keeps insertion order, so headers go out in the order they were set. Setting the same key
     * again replaces its value.
     */
    private final Map<String, String> mOptions = new LinkedHashMap<>();
    private final List<String> mFlags = new ArrayList<>();

    public HttpRequest(String url, String backupUrl, boolean gzip) {
        mUrl = url;
        mBackupUrl = backupUrl;
        mGzip = gzip;
    }

    /**
     * The byte is sent as its decimal text, so a value of 5 becomes the header value "5".
     */
    public void setOption(String key, byte value) {
        mOptions.put(key, String.valueOf(value));
    }

    /**
     * Duplicates are skipped, so adding "a", "b", "a" produces the header value "a,b".
     */
    public void addFlag(String flag) {
        if (!mFlags.contains(flag)) {
            mFlags.add(flag);
        }
    }

    /** The response body; throws when both URLs fail. */
    public byte[] post(byte[] content) throws IOException {
        try {
            return post(mUrl, content);
        } catch (IOException e) {
            // Without a distinct backup the first failure is rethrown unchanged.
            if (mBackupUrl == null || mBackupUrl.equals(mUrl)) {
                throw e;
            }
            // Any exception from the backup try goes to the caller, and the first exception is
            // dropped.
            return post(mBackupUrl, content);
        }
    }

    private byte[] post(String url, byte[] content) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> option : mOptions.entrySet()) {
                connection.setRequestProperty(option.getKey(), option.getValue());
            }
            if (!mFlags.isEmpty()) {
                StringBuilder flags = new StringBuilder();
                for (String flag : mFlags) {
                    if (flags.length() > 0) {
                        flags.append(',');
                    }
                    flags.append(flag);
                }
                connection.setRequestProperty("X-Apm-Flags", flags.toString());
            }
            // This only sets the request header; nothing below inflates the body, which is
            // returned as received.
            if (mGzip) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
            }
            // The body is written and the stream closed before getResponseCode, which waits for
            // the response.
            OutputStream out = connection.getOutputStream();
            try {
                out.write(content);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status other than 200 is turned into an IOException, including other 2xx codes
            // such as 204. This lets the public post move on to the backup URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads 4096-byte chunks until read returns -1 and keeps the whole body in memory.
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Runs after a return or a throw alike, so each try releases its connection.
            connection.disconnect();
        }
    }
}
