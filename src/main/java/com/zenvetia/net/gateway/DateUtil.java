package com.zenvetia.net.gateway;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in the form the gateway signs: the HTTP date in GMT.
 */
public class DateUtil {

    /** For example "Tue, 05 Mar 2024 08:09:10 GMT". */
    public static String getGmtTimeStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
