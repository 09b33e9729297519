/*
 * Answers the pre-check request that AutoClockInConditionCheckerImpl.preCheckAutomate sends, while
 * that method blocks on the latch and afterwards reads the flag. onSuccess does not run its body
 * directly. It wraps the body in AutoClockInConditionCheckerImpl$1$AjcClosure1 and hands it to
 * CatchExceptionAspectJ, which runs onSuccess_aroundBody0 under the @CatchException advice.
 * onFailure also stores on ClockInSdk whether the failure message reports that attendance was
 * already recorded.
 */
package com.zenvetia.ehr.attendance.clockin.action;

import android.text.TextUtils;

import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.aop.exception.CatchExceptionAspectJ;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.MapResult;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.L;
import com.zenvetia.ehr.attandance.ClockInSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Callback for preCheckAutomate. Every handler counts the shared latch down so the blocked caller
 * resumes; onSuccess sets the flag first, so the caller reads the answer. Extra countdowns on a
 * released latch have no effect.
 */
class AutoClockInConditionCheckerImpl$1 extends ZenvetiaResultCallback<MapResult> {
    /**
     * Describes the onSuccess execution join point. It is built once in ajc$preClinit during class
     * initialisation, and each onSuccess call creates its runtime join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AutoClockInConditionCheckerImpl this$0;
    final AtomicBoolean val$flag;
    final CountDownLatch val$latch;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AutoClockInConditionCheckerImpl.java", AutoClockInConditionCheckerImpl$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess", "com.zenvetia.ehr.attendance.clockin.action.AutoClockInConditionCheckerImpl$1", "com.zenvetia.core.net.base.MapResult", "list", "", "void"), 98);
    }

    AutoClockInConditionCheckerImpl$1(AutoClockInConditionCheckerImpl this$0, CountDownLatch countDownLatch, AtomicBoolean atomicBoolean) {
        this.this$0 = this$0;
        this.val$latch = countDownLatch;
        this.val$flag = atomicBoolean;
    }

    /**
     * The flag becomes true only when the reply's result message holds more than two entries:
     * three entries give true, while two entries or a null message leave it false. The finally
     * counts down even if reading the reply throws, so the waiting caller is released on this path
     * too.
     */
    static final void onSuccess_aroundBody0(AutoClockInConditionCheckerImpl$1 ajc$this, MapResult list, JoinPoint joinPoint) {
        try {
            if (list.getResultMessage() != null && list.getResultMessage().size() > 2) {
                ajc$this.val$flag.set(true);
            }
        } finally {
            ajc$this.val$latch.countDown();
        }
        L.i("AutoClockInChecker", "preCheckAutomate onSuccess, return " + ajc$this.val$flag.get());
    }

    @Override
    @CatchException
    public void onSuccess(MapResult list) {
        // The array order (this, reply, join point) must match the indices that the closure's run
        // method reads.
        CatchExceptionAspectJ.aspectOf().throwException(new AutoClockInConditionCheckerImpl$1$AjcClosure1(new Object[]{this, list, Factory.makeJP(ajc$tjp_0, this, this, list)}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onFailure(String message, String errorCode) {
        this.val$latch.countDown();
        L.i("AutoClockInChecker", "checkAutomateClockIn onFailure:" + message);
        // An empty message leaves the stored attended state unchanged. Otherwise it becomes true
        // only when the message contains HAS_ATTENDED, and checkCondition reads this state on its
        // next call.
        if (!TextUtils.isEmpty(message)) {
            ClockInSdk.getInstance(BaseApplication.getContext()).setClockInHasAttended(message.contains("HAS_ATTENDED"));
        }
        this.val$flag.set(false);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        this.val$latch.countDown();
        this.val$flag.set(false);
        L.i("AutoClockInChecker", "preCheckAutomate onError:" + e.toString());
    }
}
