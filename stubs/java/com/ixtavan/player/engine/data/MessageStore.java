// A stand-in for MessageStore of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.engine.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtavan.player.engine.message.MessageItem;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorded chat of a class, read from its chat segments when first needed. Each chat file is a
 * JSON array of messages, each with the second of the class ("offset") it was sent at.
 */
public class MessageStore {
    private static final String TYPE_MESSAGE = "message_receive";
    private final ChatSegment[] segments;
    private final Map<ChatSegment, List<MessageItem>> loaded = new HashMap<>();

    public MessageStore(ChatSegment[] segments) {
        this.segments = segments;
    }

    /** The messages with start < offset <= end. */
    public List<MessageItem> readMessages(int start, int end) {
        List<MessageItem> result = new ArrayList<>();
        if (segments == null) {
            return result;
        }
        for (ChatSegment segment : segments) {
            if (segment == null || segment.endOffset <= start || segment.startOffset > end) {
                continue;
            }
            for (MessageItem item : load(segment)) {
                if (item.getOffset() > start && item.getOffset() <= end) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    private List<MessageItem> load(ChatSegment segment) {
        List<MessageItem> items = loaded.get(segment);
        if (items != null) {
            return items;
        }
        items = new ArrayList<>();
        if (segment.file != null && segment.file.isFile()) {
            try (Reader reader = new FileReader(segment.file)) {
                JsonElement root = new JsonParser().parse(reader);
                JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
                for (JsonElement e : array) {
                    if (!e.isJsonObject()) continue;
                    JsonObject o = e.getAsJsonObject();
                    int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
                    String type = o.has("message_type") ? o.get("message_type").getAsString() : TYPE_MESSAGE;
                    items.add(new MessageItem(o.toString(), offset, type));
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        loaded.put(segment, items);
        return items;
    }

    public void close() {
        loaded.clear();
    }
}
