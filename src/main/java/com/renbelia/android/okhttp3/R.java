package com.renbelia.android.okhttp3;

/**
 * Convenience class that holds all assigned resources.
 */
public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7f0b007a;

        private string() {
        }
    }

}
