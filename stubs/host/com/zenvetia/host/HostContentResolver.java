/*
 * Part of the Robolectric host, not of the app: the content resolver tells a change to the observers
 * that Android tells. There an observer hears of changes to its uri and to the uri's ancestors (and,
 * registered for descendants, to those); Robolectric's own resolver leaves the ancestors out, so a
 * change told on content://.../chat never reached the chat screen's observer of content://.../chat/10004.
 */
package com.zenvetia.host;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {

    /** The observers with the uri each was registered for. */
    private static final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private static final class Registration {
        final Uri uri;
        final boolean notifyForDescendants;
        final ContentObserver observer;

        Registration(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
            this.uri = uri;
            this.notifyForDescendants = notifyForDescendants;
            this.observer = observer;
        }
    }

    @Implementation
    protected void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        super.registerContentObserver(uri, notifyForDescendants, observer);
        registrations.add(new Registration(uri, notifyForDescendants, observer));
    }

    @Implementation
    protected void unregisterContentObserver(ContentObserver observer) {
        super.unregisterContentObserver(observer);
        registrations.removeIf(registration -> registration.observer == observer);
    }

    /** Robolectric tells the uri's own observers and its ancestors'; the observers below the uri hear of it too. */
    @Implementation
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        String below = uri.getPath() + "/";
        boolean skipDescendantObservers = (flags & ContentResolver.NOTIFY_SKIP_NOTIFY_FOR_DESCENDANTS) != 0;
        for (Registration registration : registrations) {
            Uri registered = registration.uri;
            if (registration.observer != observer
                    && !(skipDescendantObservers && registration.notifyForDescendants)
                    && Objects.equals(registered.getScheme(), uri.getScheme())
                    && Objects.equals(registered.getAuthority(), uri.getAuthority())
                    && registered.getPath() != null && registered.getPath().startsWith(below)) {
                registration.observer.dispatchChange(false, uri);
            }
        }
    }

    @Resetter
    public static void reset() {
        registrations.clear();
        ShadowContentResolver.reset();
    }
}
