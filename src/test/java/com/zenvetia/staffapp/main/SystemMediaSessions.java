package com.zenvetia.staffapp.main;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part, not app code: on a device the system's media session service hands each transport
 * command a controller sends to the session its token names. Robolectric's media_session service
 * is an empty proxy, so a command never reaches the session's callback. These shadows do that
 * hand-over in-process, for the commands the player sends.
 */
public final class SystemMediaSessions {

    private static final List<MediaSession> SESSIONS = new ArrayList<>();

    private SystemMediaSessions() {
    }

    /** Keeps each session the app creates, as the system's session service does. */
    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        @Override
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            SESSIONS.add(session);
        }
    }

    /** Hands a controller's transport commands to the session of the controller's token. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls controls;

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            dispatch("dispatchPlayFromMediaId", new Class<?>[]{String.class, Bundle.class}, mediaId, extras);
        }

        @Implementation
        protected void play() {
            dispatch("dispatchPlay", new Class<?>[0]);
        }

        @Implementation
        protected void pause() {
            dispatch("dispatchPause", new Class<?>[0]);
        }

        @Implementation
        protected void skipToNext() {
            dispatch("dispatchNext", new Class<?>[0]);
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch("dispatchPrevious", new Class<?>[0]);
        }

        private void dispatch(String name, Class<?>[] types, Object... args) {
            try {
                Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
                outer.setAccessible(true);
                MediaController controller = (MediaController) outer.get(controls);
                MediaSession.Token token = controller.getSessionToken();
                MediaSession target = null;
                for (MediaSession s : SESSIONS) {
                    if (s.getSessionToken() == token || s.getSessionToken().equals(token)) {
                        target = s;
                    }
                }
                if (target == null) {
                    return;
                }
                Class<?>[] all = new Class<?>[types.length + 1];
                all[0] = MediaSessionManager.RemoteUserInfo.class;
                System.arraycopy(types, 0, all, 1, types.length);
                Object[] values = new Object[args.length + 1];
                values[0] = new MediaSessionManager.RemoteUserInfo(controller.getPackageName(),
                        Process.myPid(), Process.myUid());
                System.arraycopy(args, 0, values, 1, args.length);
                Method m = MediaSession.class.getDeclaredMethod(name, all);
                m.setAccessible(true);
                m.invoke(target, values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
