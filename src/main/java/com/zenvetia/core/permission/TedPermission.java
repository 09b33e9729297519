package com.zenvetia.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Asks for runtime permissions: when all are granted the listener hears so at once, otherwise
 * TedPermissionActivity asks the user. A caller activity that sets a flag also gets the outcome
 * back in onActivityResult (request code 32, result code 33, extras "permissionFlag" and
 * "grantSuccess").
 */
public class TedPermission extends TedPermissionBase {

    static final int REQUEST_CODE = 32;
    static final int RESULT_CODE = 33;
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_FLAG = "permissionFlag";
    static final String EXTRA_GRANT_SUCCESS = "grantSuccess";
    static final String EXTRA_DENIED_MESSAGE = "deniedMessage";
    static final String EXTRA_LISTENER_ID = "listenerId";

    private static final SparseArray<PermissionListener> sListeners = new SparseArray<>();
    private static int sNextListenerId;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * The listener waiting for the request screen's answer, removed as it is taken.
     */
    static PermissionListener takeListener(int id) {
        synchronized (sListeners) {
            PermissionListener listener = sListeners.get(id);
            sListeners.remove(id);
            return listener;
        }
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];
        private String flag;
        private String deniedMessage;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public void check() {
            // A flagged request from an activity always goes through the request screen, so the
            // caller's onActivityResult hears the outcome even when nothing needs asking.
            boolean reportResult = flag != null && context instanceof Activity;
            if (!reportResult && isPermissionGrantedStrict(context, permissions)) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
                return;
            }
            int listenerId;
            synchronized (sListeners) {
                listenerId = sNextListenerId++;
                sListeners.put(listenerId, listener);
            }
            Intent intent = new Intent(context, TedPermissionActivity.class);
            intent.putExtra(EXTRA_PERMISSIONS, permissions);
            intent.putExtra(EXTRA_FLAG, flag);
            intent.putExtra(EXTRA_DENIED_MESSAGE, deniedMessage);
            intent.putExtra(EXTRA_LISTENER_ID, listenerId);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
