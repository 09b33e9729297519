/*
 * Caches the chat emoji map for the whole process: initChatResource fills it once from
 * SpanResource, and getBrowMap returns it, or an empty map until then.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gensee.chat.gif.SpanResource;

import java.util.Collections;
import java.util.Map;

/**
 * The emoji of the live chat, loaded once for the chat views.
 */
public class ChatResource {

    private static Map<String, Drawable> browMap = Collections.emptyMap();

    public static synchronized void initChatResource(Context context) {
        if (browMap.isEmpty()) {
            // The application context keeps an activity out of this static map's loading.
            browMap = SpanResource.getBrowMap(context.getApplicationContext());
        }
    }

    public static synchronized Map<String, Drawable> getBrowMap() {
        return browMap;
    }
}
