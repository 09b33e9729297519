/*
 * Finds the chat session with a given id in the current account's local IM store, and creates and
 * saves one from caller-supplied fields when none exists, then returns it. Callers pack the id,
 * session type, group type, name and image URL with getArgs and pass that Bundle to execute, which
 * reads back the same keys.
 */
package com.zenvetia.new_im.ui.invite;

import android.content.Context;
import android.os.Bundle;

import com.zenvetia.core.mvp.action.SimpleAction;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;

public class PrepareSessionAction implements SimpleAction<Session>
{
    private static final String SESSION_ID = "sessionId";

    private static final String SESSION_TYPE = "sessionType";

    private static final String GROUP_TYPE = "groupType";

    private static final String SESSION_NAME = "sessionName";

    private static final String IMAGE_URL = "imageUrl";

    private Context mContext;

    /**
     * The five keys written here are the only ones execute reads. Name and image URL may be null.
     */
    public static Bundle getArgs(long sessionId, int sessionType, int groupType, String sessionName, String imageUrl)
    {
        Bundle args = new Bundle();
        args.putLong(SESSION_ID, sessionId);
        args.putInt(SESSION_TYPE, sessionType);
        args.putInt(GROUP_TYPE, groupType);
        args.putString(SESSION_NAME, sessionName);
        args.putString(IMAGE_URL, imageUrl);
        return args;
    }

    PrepareSessionAction(Context context)
    {
        // Holds the application context instead of the one passed in, so the action does not keep
        // an Activity alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public Session execute(Bundle bundle) throws Throwable
    {
        // A missing id reads as 0, the Bundle default for longs.
        long sessionId = bundle.getLong(SESSION_ID);

        long uid = AccountUtils.getEhrIMId(mContext);
        // The DAO is built on each call for the signed-in user's IM id, so lookups and writes go
        // to that account's store.
        DefaultImDao imDao = new DefaultImDao(mContext, uid);

        Session session = imDao.getSessionById(sessionId);
        // A stored session is used as it is: its saved name and image are returned, and the
        // Bundle's other fields are ignored.
        if (session == null)
        {
            session = new Session();
            session.setSessionId(bundle.getLong(SESSION_ID));
            session.setSessionType(bundle.getInt(SESSION_TYPE));
            session.setGroupType(bundle.getInt(GROUP_TYPE));
            session.setSessionName(bundle.getString(SESSION_NAME));
            session.setImageUrl(bundle.getString(IMAGE_URL));
            // Saving here means the next call for the same id takes the lookup path instead of
            // creating the session again.
            imDao.createOrUpdateSession(session);
        }
        return session;
    }
}
