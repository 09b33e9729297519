/*
 * Fetches a person's medal wall and single-medal details from MedalApi and hands them to the
 * attached view. Each request shows loading, and its subscriber checks that a view is still
 * attached before hiding loading and delivering a result or an error. Every subscription goes into
 * one CompositeSubscription, which onDetach clears so replies after detaching are not delivered.
 * Wall results reach only views that implement the ListView contract.
 */
package com.zenvetia.usercenter.medal;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.ZenveTiaNetManager;
import com.zenvetia.core.net.rx.RxRetrofitHelper;
import com.zenvetia.core.net.rx.RxRetrofitSubscribe;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.medal.api.MedalApi;
import com.zenvetia.usercenter.medal.entity.AchievedDetailMedal;
import com.zenvetia.usercenter.medal.entity.AchievedMedal;
import com.zenvetia.usercenter.medal.entity.AchievedMedalDetailResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads medals through MedalApi. The caller's own 263 account and accountType "1" identify who is
 * asking; queryEmployeeId263 names whose medals are shown, empty for one's own.
 */
public class AchievedMedalDetailPresenter extends BaseMvpPresenter<AchievedMedalDetailContract.View> {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Built on first use by getMedalApi against the achieved-medal domain and reused for every
     * later request.
     */
    private MedalApi mMedalApi;

    private MedalApi getMedalApi() {
        if (mMedalApi == null) {
            mMedalApi = ZenveTiaNetManager.createService(MedalApi.class, NetEnv.achievedMedalDomain());
        }
        return mMedalApi;
    }

    /**
     * The medal wall of the person with the given 263 account.
     */
    public void getAchievedMedal(String queryEmployeeId263) {
        // Loading is only shown when a view is attached; the subscriber hides it again on both
        // success and error.
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        // A null queryEmployeeId263 is sent as an empty string.
        Subscription subscription = getMedalApi()
                .getAchievedMedal(AccountUtils.get263Account(), "1", queryEmployeeId263 == null ? "" : queryEmployeeId263)
                .compose(RxRetrofitHelper.<AchievedMedal>handleResult())
                .subscribe(new RxRetrofitSubscribe<AchievedMedal>() {
                    @Override
                    protected void _onNext(AchievedMedal achievedMedal) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // The presenter is typed for the base View, which has no list callback, so
                        // only a ListView receives the wall; any other view only has its loading
                        // indicator hidden.
                        if (getMvpView() instanceof AchievedMedalDetailContract.ListView) {
                            ((AchievedMedalDetailContract.ListView) getMvpView()).onAchievedMedalResult(achievedMedal);
                        }
                    }

                    @Override
                    protected void _onError(String code, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        if (getMvpView() instanceof AchievedMedalDetailContract.ListView) {
                            ((AchievedMedalDetailContract.ListView) getMvpView()).onAchievedMedalError(msg);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * The detail of one medal for the person with the given 263 account.
     */
    public void getMedalDetails(String medalCode, String queryEmployeeId263) {
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        // Unlike the wall request, this one sets its own threads: the call runs on the io
        // scheduler and the result is delivered on the main thread, where the view and the toast
        // are touched.
        Subscription subscription = getMedalApi()
                .getAchievedMedalDetail(AccountUtils.get263Account(), "1",
                        queryEmployeeId263 == null ? "" : queryEmployeeId263, medalCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxRetrofitSubscribe<AchievedMedalDetailResult>() {
                    @Override
                    protected void _onNext(AchievedMedalDetailResult result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        AchievedDetailMedal detail = result == null ? null : result.getResultMessage();
                        // The dialog reads every field of the show info, so an incomplete reply is
                        // reported instead of shown.
                        if (detail == null || detail.getMedalShowInfo() == null
                                || detail.getMedalShowInfo().getMedalObtainStatus() == null) {
                            // Loading has already been hidden above, so this toast is the only
                            // feedback for an incomplete reply.
                            ToastUtil.showShort("勋章详情获取失败");
                            return;
                        }
                        getMvpView().onMedalDetailResult(result);
                    }

                    @Override
                    protected void _onError(String code, String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // Errors from this request go straight to a toast, since the base View has
                        // no error callback.
                        ToastUtil.showShort(msg);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() unsubscribes every pending request but keeps the composite usable, so requests
        // made after a later onAttach are still tracked.
        mSubscriptions.clear();
    }
}
