// A stand-in for SignalFile of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.engine.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtavan.player.sae.signal.Signal;
import com.ixtavan.player.sae.signal.SignalUtil;
import com.ixtavan.player.sae.signal.UserSignalSelector;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorded command file of a class: a JSON array of signals, each with its "message_type" and
 * the second of the class ("offset") it was sent at. Users joining and leaving are kept apart by a
 * UserSignalSelector.
 */
public class SignalFile {
    private final File file;
    private final List<Signal> signals = new ArrayList<>();
    private final UserSignalSelector userSelector = new UserSignalSelector();

    public SignalFile(File file) {
        this.file = file;
    }

    public void open() throws IOException {
        signals.clear();
        userSelector.clear();
        if (file == null || !file.isFile()) {
            throw new IOException("no signal file: " + file);
        }
        try (Reader reader = new FileReader(file)) {
            JsonElement root = new JsonParser().parse(reader);
            JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            for (JsonElement e : array) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                String type = o.has("message_type") ? o.get("message_type").getAsString() : "";
                int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
                if (!userSelector.doSelector(type, offset, o)) {
                    signals.add(new Signal(o.toString(), offset, type));
                }
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        Collections.sort(signals, new Comparator<Signal>() {
            @Override
            public int compare(Signal a, Signal b) {
                return a.getOffset() - b.getOffset();
            }
        });
    }

    /**
     * The signals with start < offset <= end. When not every signal is wanted (after a seek), only
     * the last signal of each type is returned, with the users present at the end.
     */
    public List<? extends Signal> readSignals(int start, int end, boolean all) {
        List<Signal> range = SignalUtil.subList(signals, SignalUtil.searchSignal(signals, start, false),
                SignalUtil.searchSignal(signals, end, false));
        List<Signal> result = new ArrayList<>();
        if (all) {
            result.addAll(userSelector.slice(start, end));
            result.addAll(range);
            return result;
        }
        Map<String, Signal> latest = new LinkedHashMap<>();
        for (Signal s : range) {
            latest.remove(s.getType());
            latest.put(s.getType(), s);
        }
        result.addAll(userSelector.getAllUsers(end));
        result.addAll(latest.values());
        return result;
    }

    /** The shapes drawn on one page of a document with start < offset <= end. */
    public List<? extends Signal> readDocShapes(String docId, int page, int start, int end) {
        List<Signal> result = new ArrayList<>();
        for (Signal s : readSignals(start, end, true)) {
            if (!s.getType().startsWith("shape")) continue;
            JsonObject o = new JsonParser().parse(s.getData()).getAsJsonObject();
            if (o.has("doc_id") && o.get("doc_id").getAsString().equals(docId)
                    && o.has("page") && o.get("page").getAsInt() == page) {
                result.add(s);
            }
        }
        return result;
    }

    public List<? extends Signal> readUsers(int end) {
        return userSelector.getAllUsers(end);
    }

    public void close() {
        signals.clear();
        userSelector.clear();
    }
}
