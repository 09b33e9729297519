/*
 * AspectJ around-closure whose run ignores its arguments and calls
 * LivePushUtils.initAudioRecordBody with the instance and join point held in state slots 0 and 1.
 */
package com.zenvetia.course.push;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitAudioRecordClosure extends AroundClosure {
    public InitAudioRecordClosure(Object[] args) {
            super(args);
        }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LivePushUtils.initAudioRecordBody((LivePushUtils) state[0],(JoinPoint)state[1]);
        return  null;
    }
}
