/*
 * Opens, and on first use creates, the SQLite file for one IM id. The five tables are built from
 * the ImTable definitions held as constants here. Callers go through get, which caches helpers in
 * a map under the class lock.
 */
package com.zenvetia.new_im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM store of one IM id: the database "im_&lt;imId&gt;.db" with its five tables. One helper an
 * IM id for the whole process.
 */
final class ImDbHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    /**
     * Guarded by the lock of get; entries are never removed.
     */
    private static final Map<Long, ImDbHelper> HELPERS = new HashMap<>();

    static final ImTable<Session> SESSION = new ImTable<>(Session.class, "session", "sessionId");
    /**
     * Messages are keyed by the pair, so the same msgId may recur in different sessions.
     */
    static final ImTable<Message> MESSAGE = new ImTable<>(Message.class, "message", "sessionId", "msgId");
    static final ImTable<TmpMessage> TMP_MESSAGE = new ImTable<>(TmpMessage.class, "tmp_message", "uniqueKey");
    static final ImTable<Draft> DRAFT = new ImTable<>(Draft.class, "draft", "sessionId");
    static final ImTable<Emoji> EMOJI = new ImTable<>(Emoji.class, "emoji", "emojiUrl");

    static synchronized ImDbHelper get(Context context, long imId) {
        ImDbHelper helper = HELPERS.get(imId);
        if (helper == null) {
            // The application context is kept, so the cached helper holds no activity.
            helper = new ImDbHelper(context.getApplicationContext(), imId);
            HELPERS.put(imId, helper);
        }
        return helper;
    }

    private ImDbHelper(Context context, long imId) {
        // For imId 1001 the file is "im_1001.db".
        super(context, "im_" + imId + ".db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SESSION.createSql());
        db.execSQL(MESSAGE.createSql());
        db.execSQL(TMP_MESSAGE.createSql());
        db.execSQL(DRAFT.createSql());
        db.execSQL(EMOJI.createSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
