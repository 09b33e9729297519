/*
 * Runs a SimpleAction once per handle call on the RxJava io scheduler and delivers the outcome on
 * the Android main thread. The callable wraps any throwable in an Exception and signals a null
 * result with a private NullObjectException. ActionResultObserver maps that marker back to a
 * finish with null and unwraps other errors to their cause. The returned holder cancels by
 * unsubscribing, which sends no cancel callback.
 */
package com.zenvetia.core.mvp.handler;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.ActionHandler;
import com.zenvetia.core.mvp.action.SimpleAction;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 最简单的执行方式, 使用 RxJava 在 io 线程执行, 在主线程回调
 */
public class SimpleActionHandler<R> implements ActionHandler<R, SimpleAction<R>> {

    /**
     * A new subscription is made on every call, so concurrent calls with the same id run
     * independently.
     */
    @Override
    public ActionContract.ActionHolder handle(final int actionId, final Bundle args, @NonNull final SimpleAction<R> action, final ActionContract.ActionCallback<R> callback) {

        final Subscription subscribe = Observable.fromCallable(new Callable<R>() {
            @Override
            public R call() throws Exception {
                R r;
                //包装异常, 使其能够传递给 onError
                try {
                    r = action.execute(args);
                } catch (Throwable throwable) {
                    // onError unwraps this with getCause, so the callback receives the action's
                    // original throwable.
                    throw new Exception(throwable);
                }

                // A null result goes through the error path, but onError reports it as a normal
                // finish with a null value, not as a failure.
                if (null == r) {
                    throw new NullObjectException();
                }
                return r;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionResultObserver<R>(actionId, args, callback));

        // Unsubscribing only stops later callbacks; the action may still be running on the io
        // thread.
        return new ActionContract.ActionHolder() {
            @Override
            public void cancel() {
                if (!subscribe.isUnsubscribed()) {
                    subscribe.unsubscribe();
                }
            }
        };
    }

    private static class NullObjectException extends Exception {
    }

    private static class ActionResultObserver<R> extends Subscriber<R> {
        ActionContract.ActionCallback<R> rc;
        int actId;
        Bundle args;

        ActionResultObserver(int actId, Bundle args, ActionContract.ActionCallback<R> rc) {
            this.actId = actId;
            this.args = args;
            this.rc = rc;
        }

        /**
         * Runs on the thread that calls subscribe, so onActionStart fires synchronously inside
         * handle, before the io work starts.
         */
        @Override
        public void onStart() {
            super.onStart();
            if (null != rc) {
                rc.onActionStart(actId, args);
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(R r) {
            if (null != rc) {
                rc.onActionFinish(actId, args, r);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (null != rc) {
                // Exact class match on the private marker, so no other exception can be taken as a
                // null result.
                if (NullObjectException.class.equals(e.getClass())) {
                    rc.onActionFinish(actId, args, null);
                } else {
                    // For example, an action throwing IOException reaches here wrapped in
                    // Exception, and the IOException is reported. An error with no cause is
                    // reported as is.
                    Throwable caused = e.getCause();
                    rc.onActionFailed(actId, args, caused != null ? caused : e);
                }
            }
        }
    }

}
