package com.baijiahulian.player.utils;

public class Utils {
    /**
     * Hours appear only when nonzero: 3725 gives "01:02:05", 125 gives "02:05", and -65 gives "-
     * 01:05". s reduces to d mod 60.
     */
    public static String formatDuration(int d) {
        int h = 0;
        int m = 0;
        int s = 0;
        boolean negative = d < 0;
        d = Math.abs(d);
        h = d / 3600;
        m = d % 3600 / 60;
        s = d % 3600 % 60 % 60;
        String duration = (h > 0)
                ? String.format("%02d:%02d:%02d", h, m, s)
                : String.format("%02d:%02d", m, s);
        if (negative) {
            duration = "- " + duration;
        }
        return duration;
    }

    /**
     * Same as formatDuration(int), except that showHour forces the hour field, so 125 with true
     * gives "00:02:05".
     */
    public static String formatDuration(int d, boolean showHour) {
        int h = 0;
        int m = 0;
        int s = 0;
        boolean negative = d < 0;
        d = Math.abs(d);
        h = d / 3600;
        m = d % 3600 / 60;
        s = d % 3600 % 60 % 60;
        String duration = (h > 0 || showHour)
                ? String.format("%02d:%02d:%02d", h, m, s)
                : String.format("%02d:%02d", m, s);
        if (negative) {
            duration = "- " + duration;
        }
        return duration;
    }

    public static String decodeUrl(String url) {
        String SCHEME = "bjcloudvod://";
        if (url != null && url.startsWith(SCHEME)) {
            // The payload after the scheme is decoded below with BASE64's URL decoder. The bytes
            // are read as ISO8859-1, so each byte becomes one char.
            String content = url.substring(SCHEME.length(), url.length());

            try {
                byte[] input = content.getBytes("UTF-8");
                byte[] baseOut = BASE64.getUrlDecoder().decode(input);
                String baseOutStr = new String(baseOut, "ISO8859-1");
                char[] outputChars = baseOutStr.toCharArray();
                // 首字符决定偏移量，其余字符按位置减去偏移还原
                byte remainder = (byte)(outputChars[0] % 8);
                StringBuilder stringBuilder = new StringBuilder();

                for(int i = 0; i < outputChars.length - 1; ++i) {
                    // Example with remainder 2: at i = 5 the shift is 5%3 + (5%4)*2 + 1 = 5, so
                    // output char i is input char i+1 minus 5. The first char only sets the offset
                    // and is not output.
                    char delta = (char)(i % 3 + i % 4 * remainder + 1);
                    stringBuilder.append((char)(outputChars[i + 1] - delta));
                }

                url = stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
