/*
 * Exposes the CHAT_MESSAGE_TO_USER_ENTITY table for one-to-one chats, addressed by the uris chat
 * and chat/<segment>. A query on chat/<segment> keeps rows where that user is either sender or
 * receiver. It matches by user id when the segment parses as an int and by account otherwise, and
 * it pages results with a limit taken from sortOrder. insert stores a message and notifies
 * chat/<segment> for the party other than the current user, so a cursor loaded from that same uri
 * reloads. The DAO session sits in a static field that onCreate sets and getDaoDatabase reads.
 */
package com.zenvetia.message.ui.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.greendao.dao.ChatMessageToUserEntityDao;
import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;

/**
 * 此类主要是用Provider包装ChatMessageToUserEntity, 以便于Provider+CursorLoader机制.
 * 点对点查询聊天时uri中必须提供userId或userAccount中的一个.
 */
public class ChatProvider extends ContentProvider {
    private static final String tag = ChatProvider.class.getSimpleName();
    /**
     * Holds the same authority text that CONTENT_URI and the matcher use. insert writes this same
     * text out in full when it builds account uris.
     */
    public static final String AUTHORITY = "com.zenvetia.staffapp.ui.message.provider.ChatProvider";
    public static final Uri CONTENT_URI;

    private static final String fromUserIdColumn;
    private static final String toUserIdColumn;

    private static final String fromAccountColumn;
    private static final String toAccountColumn;

    private static final UriMatcher uriMatcher;

    public static DaoSession daoSession;

    static {
        CONTENT_URI = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.ChatProvider/chat");

        fromUserIdColumn = ChatMessageToUserEntityDao.Properties.FromUserId.columnName;
        toUserIdColumn = ChatMessageToUserEntityDao.Properties.ToUserId.columnName;

        fromAccountColumn = ChatMessageToUserEntityDao.Properties.FromUserAccount.columnName;
        toAccountColumn = ChatMessageToUserEntityDao.Properties.ToUserAccount.columnName;

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 0 is the bare chat collection. Code 1 is chat/ followed by any single segment,
        // which may be a user id or an account.
        uriMatcher.addURI("com.zenvetia.staffapp.ui.message.provider.ChatProvider", "chat", 0);
        uriMatcher.addURI("com.zenvetia.staffapp.ui.message.provider.ChatProvider", "chat/*", 1);
    }

    @Override
    public boolean onCreate() {
        daoSession = DaoUtil.getDaoSession(getContext());
        Log.d(tag, "Content Provider started: " + CONTENT_URI);
        return true;
    }

    protected SQLiteDatabase getDaoDatabase() {
        if (daoSession == null)
            throw new IllegalStateException("DaoSession must be set during content provider is active");
        return daoSession.getDatabase();
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Both matched cases read the same table, and code 1 only adds a where clause.
        // SQLiteQueryBuilder wraps that clause in parentheses and joins it with AND to any caller
        // selection, so the OR below stays grouped.
        switch (uriMatcher.match(uri)){
            case 0:
                builder.setTables("CHAT_MESSAGE_TO_USER_ENTITY");
                break;

            case 1:
                builder.setTables("CHAT_MESSAGE_TO_USER_ENTITY");

                // 路径最后一段是数字时按userId查询, 否则按userAccount查询
                String searchId = uri.getLastPathSegment();
                try {
                    // parseInt only tests the form of the segment. chat/42 gives fromUserId column
                    // = 42 OR toUserId column = 42. A number outside int range, such as
                    // 9999999999, throws and takes the account branch.
                    Integer.parseInt(searchId);
                    Log.d(tag, "Chat is from userId!");

                    builder.appendWhere(fromUserIdColumn + "=" + searchId + " OR " + toUserIdColumn + "=" + searchId);
                }catch (NumberFormatException e){
                    Log.d(tag, "Chat is from userAccount!");
                    // The account is written as escaped SQL string literals, so a quote inside the
                    // account stays part of the compared text.
                    builder.appendWhere(fromAccountColumn + "=");
                    builder.appendWhereEscapeString(searchId);
                    builder.appendWhere(" OR " + toAccountColumn + "=");
                    builder.appendWhereEscapeString(searchId);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }


        SQLiteDatabase database = getDaoDatabase();
        Cursor queryCursor;
        if (TextUtils.isEmpty(sortOrder)){
            // Without a sortOrder the query uses send time, newest first, and the limit 0,20,
            // meaning offset 0 and at most 20 rows.
            queryCursor = builder.query(database, projection, selection ,selectionArgs, null, null, ChatConstants.sortOrder, "0,20");
        }else {
            // sortOrder的格式为 [desc, offset, count], 排序固定按发送时间倒序
            String[] array = sortOrder.split(",");
            // Only the second and third parts are used, as offset and count. For desc,20,20 the
            // limit is 20,20, the second page of 20 rows. The first part is not read.
            if (array.length != 3)
                throw new IllegalArgumentException("arg sortOrder must like this [desc, 0, 20]" + uri);

            sortOrder = ChatConstants.sortOrder;

            String orderLimitationArgs = array[1] + "," + array[2];
            Log.d(tag, "query limit: " + orderLimitationArgs);

            queryCursor = builder.query(database, projection, selection ,selectionArgs, null, null, sortOrder, orderLimitationArgs);
        }

        // The cursor watches the uri it was queried with, and that is the same form of uri that
        // insert notifies for a conversation.
        queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return queryCursor;
    }


    @Override
    public String getType(Uri uri) {
        String type = null;

        // The collection uri reports a dir type and a single-segment uri reports an item type. Any
        // other uri throws.
        switch (uriMatcher.match(uri)){
            case 0:
                type = "vnd.android.cursor.dir/chat";
                break;

            case 1:
                type = "vnd.android.cursor.item/chat";
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return type;
    }

    /**
     * NOTE: 只接受 "content://com.zenvetia.staffapp.ui.message.provider.ChatProvider/chat"
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the bare chat uri accepts inserts. The per-conversation uri is built below and
        // returned.
        if (uriMatcher.match(uri) != 0)
            throw new IllegalArgumentException("Cannot insert into URI: " + uri);

        ContentValues value;
        if (values != null)
            value = new ContentValues(values);
        else
            value = new ContentValues();

        // All six listed columns must be present, including both ids and both accounts that are
        // read just below.
        for (String columnName : ChatConstants.requiredColumns) {
            if (!value.containsKey(columnName)) {
                throw new IllegalArgumentException("Missing column: " + columnName);
            }
        }

        int formUserId = value.getAsInteger(ChatMessageToUserEntityDao.Properties.FromUserId.columnName);
        int toUserId = value.getAsInteger(ChatMessageToUserEntityDao.Properties.ToUserId.columnName);

        String formAccount = value.getAsString(ChatMessageToUserEntityDao.Properties.FromUserAccount.columnName);
        String toAccount = value.getAsString(ChatMessageToUserEntityDao.Properties.ToUserAccount.columnName);

        // 当前用户不是发送方时, 通知uri以发送方为聊天对象
        if (AccountUtils.getIntUserId(getContext()) != formUserId){
            // Worked example: if current user 7 sends to 12, toUserId stays 12. If 12 sends to 7,
            // then 7 differs from 12, so toUserId becomes 12. Either way chat/12 is notified.
            // These locals change only the uri; the stored row is unchanged.
            toUserId = formUserId;
            toAccount = formAccount;
        }

        /**
         * SQLiteDatabase.CONFLICT_REPLACE
         * A conflicting row is removed and the new record is inserted, so the newest record wins.
         */
        long result = getDaoDatabase().insertWithOnConflict("CHAT_MESSAGE_TO_USER_ENTITY", null, value, SQLiteDatabase.CONFLICT_REPLACE);
        if (result < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }


        Uri resultUri = null;
        // A positive id yields chat/<id>, which matches the numeric branch of query. Otherwise the
        // account is appended as chat/<account>, which matches the account branch.
        if (toUserId > 0){
            resultUri = ContentUris.withAppendedId(CONTENT_URI, toUserId);
        }else {
            resultUri = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.ChatProvider/chat/" + toAccount);
        }

        // Only the conversation uri is notified, not the bare chat uri.
        getContext().getContentResolver().notifyChange(resultUri, null);

        return resultUri;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete works only on the bare chat uri and chooses rows by selection alone.
        if (uriMatcher.match(uri) != 0)
            throw new IllegalArgumentException("Cannot delete URI: " + uri);

        int result = getDaoDatabase().delete("CHAT_MESSAGE_TO_USER_ENTITY", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

        int result;
        // Only the bare chat uri performs an update. Any other uri, including chat/42, returns -1
        // without touching the database or notifying anyone.
        switch (uriMatcher.match(uri)){
            case 0:
                result = getDaoDatabase().update("CHAT_MESSAGE_TO_USER_ENTITY", values, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);

                break;

            default:
                result = -1;
        }

        return result;
    }

    /**
     * Holds the default order used by query and the columns that insert requires.
     */
    public static final class ChatConstants {
        public static final String sortOrder = String.format("%s DESC", ChatMessageToUserEntityDao.Properties.SendTime.columnName);

        public static final ArrayList<String> requiredColumns = new ArrayList<>();

        static {
            requiredColumns.add(ChatMessageToUserEntityDao.Properties.MessageId.columnName);
            requiredColumns.add(ChatMessageToUserEntityDao.Properties.FromUserId.columnName);
            requiredColumns.add(ChatMessageToUserEntityDao.Properties.FromUserAccount.columnName);
            requiredColumns.add(ChatMessageToUserEntityDao.Properties.ToUserId.columnName);
            requiredColumns.add(ChatMessageToUserEntityDao.Properties.ToUserAccount.columnName);
            requiredColumns.add(ChatMessageToUserEntityDao.Properties.SendTime.columnName);
        }
    }

}
