/*
 * Finds locally stored group sessions whose records match a keyword, using a loader so the query
 * runs off the main thread, and hands the matches to an IGroupsView. onAttach must run first,
 * because it fetches the activity's LoaderManager. Each doSearch restarts loader 0, so a new
 * search replaces the previous one. GroupsLoader wraps each matching session together with the
 * keyword for the adapter.
 */
package com.zenvetia.new_im.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zenvetia.core.loader.AbsSimpleLoader;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;

import java.util.ArrayList;
import java.util.List;

class MoreGroupsPresenter extends BaseMvpPresenter<IGroupsView> {

    private static final String TAG = "ImSearchPresenter";


    private final int QUERY_COUNT = 3;
    private LoaderManager mLoaderManager;
    private String mKeyword;

    /**
     * Unlike a plain network call, nothing runs when no view is attached.
     */
    void doSearch(String keyword) {
        if (!isViewAttached())
            return;
        getMvpView().showLoading();
        searchGroups(keyword);

        // Stored only after the loader restarts, so getKeyword returns the most recently requested
        // keyword, whose results may not have arrived yet.
        mKeyword = keyword;
    }

    @Override
    public void onAttach(IGroupsView view) {
        super.onAttach(view);
        // The attached view must be an AppCompatActivity; any other view type fails this cast.
        mLoaderManager = ((AppCompatActivity) view).getSupportLoaderManager();
    }

    private void searchGroups(final String keyword) {
        // Using the fixed id 0 replaces any earlier group search with a new GroupsLoader built for
        // this keyword.
        mLoaderManager.restartLoader(0, null, new LoaderManager.LoaderCallbacks<List<GroupsAdapter.SessionWithKeyword>>() {
            @Override
            @NonNull
            public Loader<List<GroupsAdapter.SessionWithKeyword>> onCreateLoader(int id, @Nullable Bundle args) {
                // The view is cast to Context here, which works because the view is the activity.
                return new GroupsLoader((Context) getMvpView(), keyword);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<List<GroupsAdapter.SessionWithKeyword>> loader, List<GroupsAdapter.SessionWithKeyword> data) {
                // Results can arrive after the activity is destroyed, so they are applied only
                // while a view is attached.
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().updateGroups(data);
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<List<GroupsAdapter.SessionWithKeyword>> loader) {

            }
        });

    }

    static class GroupsLoader extends AbsSimpleLoader<List<GroupsAdapter.SessionWithKeyword>> {


        DefaultImDao mDao;
        String mKeyword;

        public GroupsLoader(@NonNull Context context, String keyword) {
            super(context);
            mKeyword = keyword;
        }

        @Override
        public List<GroupsAdapter.SessionWithKeyword> loadInBackground() {
            // The DAO is created once per loader. Each search gets a new loader, so each search
            // uses the IM id current at that time.
            long imId = AccountUtils.getEhrIMId(getContext());
            if (mDao == null) {
                mDao = new DefaultImDao(getContext(), imId);
            }
            List<GroupsAdapter.SessionWithKeyword> list = new ArrayList<>();

            try {
                // session type 2: group sessions
                List<Session> sessions = mDao.getSessionList(2, mKeyword);
                for (Session session : sessions) {
                    list.add(new GroupsAdapter.SessionWithKeyword(session, mKeyword));
                }
            } catch (Exception e) {
                // Any exception from the query is logged and turns into an empty list, so the view
                // shows its empty state instead of failing.
                Log.e("NEAL", "", e);
                list = new ArrayList<>();
            }

            return list;
        }

        @Override
        protected void onReleaseResources(List<GroupsAdapter.SessionWithKeyword> data) {

        }
    }

    public String getKeyword() {
        return mKeyword;
    }
}
