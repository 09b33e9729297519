/*
 * Runs three searches for one keyword in parallel and feeds each result to the attached
 * ImSearchView: employee contacts over HTTP, group sessions from the local database through a
 * loader, and chat history through ImManager. doSearch must come after onAttach, which supplies
 * the LoaderManager the group search needs. Each search gets a fresh Semaphore that counts
 * completions: every query takes one permit before it starts and gives it back when its callback
 * ends. Once all permits are back, the loading indicator is hidden and the empty view toggled.
 * Each callback keeps the semaphore of its own search, so replies that arrive after a newer search
 * has started are not counted.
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
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.addressbook.EmployeeSearchEntity;
import com.zenvetia.message.addressbook.EmployeeSearchResult;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket.MsgSearchResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

class ImSearchPresenter extends BaseMvpPresenter<ImSearchView> {

    private static final String TAG = "ImSearchPresenter";
    /**
     * Number of queries each doSearch starts, and also the permit count a new semaphore begins
     * with, so getting back to this count means every query has reported.
     */
    private final int QUERY_COUNT = 3;
    /**
     * Replaced on every doSearch; besides counting open queries, its identity marks which search a
     * callback belongs to.
     */
    private Semaphore mSemaphore;
    private LoaderManager mLoaderManager;
    /**
     * Set only after all three queries have been started; getKeyword returns it.
     */
    private String mKeyword;

    /**
     * Does nothing while no view is attached. Example: with QUERY_COUNT 3, the three acquire calls
     * take the fresh semaphore from 3 permits to 0 without blocking; each finished query releases
     * one, and the third release brings it back to 3.
     */
    void doSearch(String keyword){
        if (!isViewAttached()){
            return;
        }
        //保证三个请求都完成
        mSemaphore = new Semaphore(QUERY_COUNT);
        getMvpView().showLoading();
        searchContacts(keyword);
        searchGroups(keyword);
        searchChatHistory(keyword);
        mKeyword = keyword;
    }

    /**
     * Posts for the first page only (pageIndex 1) with a connect timeout of 10000. A reply with no
     * result message or no rows still counts as finished but leaves the contacts list untouched.
     */
    private void searchContacts(String keyword){
        mSemaphore.acquireUninterruptibly();
        // Captured before the request so the callback reports to this search's semaphore even if a
        // later doSearch has replaced mSemaphore.
        final Semaphore semaphore = mSemaphore;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getImDomain() + "appImEmployeeBook/searchEmployeeList.do")
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .putParams("keyword", keyword)
                .putParams("pageIndex", 1)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<EmployeeSearchResult>() {
                    @Override
                    public void onSuccess(EmployeeSearchResult result) {
                        // Once the view has detached, the callback stops here, before
                        // onSearchOver.
                        if (!isViewAttached()){
                            return;
                        }
                        if (result.getResultMessage() != null){
                            List<EmployeeSearchEntity.RowsBean> contacts = result.getResultMessage().getRows();
                            Log.d(TAG, "appImEmployeeBook/searchEmployeeList.do succeed" + contacts);
                            if (contacts != null){
                                getMvpView().updateContacts(contacts);
                            }
                        }
                        onSearchOver(semaphore);
                    }

                    @Override
                    public void onFailure(String msg, String requestTime) {
                        if (!isViewAttached()){
                            return;
                        }
                        Log.e(TAG, "appImEmployeeBook/searchEmployeeList.do failed " + msg );
                        // The error message is passed to the view, and the query still counts as
                        // finished.
                        getMvpView().queryContactError(msg);
                        onSearchOver(semaphore);
                    }
                });

    }

    @Override
    public void onAttach(ImSearchView view) {
        super.onAttach(view);
        // The view must be an AppCompatActivity or this cast fails; searchGroups relies on this
        // LoaderManager, so doSearch only works after attach.
        mLoaderManager = ((AppCompatActivity)view).getSupportLoaderManager();
    }

    private void searchGroups(final String keyword){
        mSemaphore.acquireUninterruptibly();
        final Semaphore semaphore = mSemaphore;
        // restartLoader with id 0 replaces any loader left from an earlier search, so
        // onCreateLoader builds a new GroupsLoader with the current keyword.
        mLoaderManager.restartLoader(0, null, new LoaderManager.LoaderCallbacks<List<GroupsAdapter.SessionWithKeyword>>() {
            @NonNull
            @Override
            public Loader<List<GroupsAdapter.SessionWithKeyword>> onCreateLoader(int id, @Nullable Bundle args) {
                // Casting the view to Context holds because onAttach already requires an activity.
                return new GroupsLoader((Context) getMvpView(), keyword);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<List<GroupsAdapter.SessionWithKeyword>> loader, List<GroupsAdapter.SessionWithKeyword> data) {
                // The permit is returned whether or not the view is still attached.
                if (isViewAttached()){
                    getMvpView().updateGroups(data);
                }
                onSearchOver(semaphore);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<List<GroupsAdapter.SessionWithKeyword>> loader) {
            }
        });
    }

    public String getKeyword() {
        return mKeyword;
    }

    /**
     * Passes to the counting overload only when the callback's semaphore is the current one.
     */
    private void onSearchOver(Semaphore semaphore){
        // A callback from an earlier search returns nothing to the current one.
        if (semaphore == mSemaphore){
            onSearchOver();
        }
    }

    private void searchChatHistory(final String keyword){
        mSemaphore.acquireUninterruptibly();
        final Semaphore semaphore = mSemaphore;

        ImManager.getInstance().searchMsg(keyword, new ImPacketListener<MsgSearchResBean>() {
            @Override
            public void onSuccess(MsgSearchResBean msgSearchResBean) {
                // A non-zero result code ends this query without updating the view.
                if (msgSearchResBean.getResultCode() != 0){
                    onSearchOver(semaphore);
                    return;
                }
                final List<MsgSearchResBean.SessionListBean> sessionList = msgSearchResBean.getSessionList();
                if (isViewAttached()){
                    getMvpView().updateChatHistory(sessionList, keyword);
                }
                onSearchOver(semaphore);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isViewAttached()) {
                    // The view gets an empty message, not errorMsg.
                    getMvpView().queryChatHistoryError("");
                }
                onSearchOver(semaphore);
            }

            @Override
            public void onTimeOut(String errorMsg) {
                // A timeout only counts the query as finished; the view is not told.
                onSearchOver(semaphore);
            }
        });
    }

    /**
     * Releases one permit. When availablePermits is back at QUERY_COUNT, all queries of the
     * current search are done, and only then are loading hidden and the empty view toggled.
     */
    private void onSearchOver(){
        mSemaphore.release();
        if (mSemaphore.availablePermits() == QUERY_COUNT && isViewAttached()){
            getMvpView().hideLoading();
            getMvpView().toggleEmptyView();
        }
    }

    /**
     * Loads group sessions from DefaultImDao for one keyword and wraps each with that keyword for
     * GroupsAdapter.
     */
    static class GroupsLoader extends AbsSimpleLoader<List<GroupsAdapter.SessionWithKeyword>> {

        /**
         * Created on the first load and reused by later loads of the same loader.
         */
        DefaultImDao mDao;
        String mKeyword;

        public GroupsLoader(@NonNull Context context, String keyword) {
            super(context);
            mKeyword = keyword;
        }

        @Override
        public List<GroupsAdapter.SessionWithKeyword> loadInBackground() {
            // The DAO is opened for the IM id that AccountUtils returns for the signed-in user.
            long chatId = AccountUtils.getEhrIMId(getContext());
            if (mDao == null){
                mDao = new DefaultImDao(getContext(), chatId);
            }
            List<GroupsAdapter.SessionWithKeyword> list = new ArrayList<>();
            try {
                // session type 2: group sessions
                final List<Session> sessionList = mDao.getSessionList(2, mKeyword);
                for (Session session : sessionList) {
                    list.add(new GroupsAdapter.SessionWithKeyword(session, mKeyword));
                }
            } catch (Exception e) {
                Log.e("NEAL", "", e);
                // Any failure yields an empty list, so this method never returns null.
                list = new ArrayList<>();
            }
            return list;
        }

        @Override
        protected void onReleaseResources(List<GroupsAdapter.SessionWithKeyword> data) {


        }
    }
}
