// A stand-in for the BaiJia live SDK's chat view model, not the SDK itself: keeps the messages the
// room server delivers and tells its observers when the list changes.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class LPChatViewModel implements ChatVM {
    private final List<IMessageModel> messages = new ArrayList<>();
    private final PublishSubject<Void> dataChange = PublishSubject.create();
    private final PublishSubject<IMessageModel> receive = PublishSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final LPSDKContext sdkContext;

    public LPChatViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        Subscription s = sdkContext.getRoomServer().getObservableOfReceiveMessage().subscribe(new Action1<LPMessageModel>() {
            @Override
            public void call(LPMessageModel message) {
                synchronized (messages) {
                    messages.add(message);
                }
                receive.onNext(message);
                dataChange.onNext(null);
            }
        });
        subscriptions.add(s);
        subscriptions.add(sdkContext.getRoomServer().getObservableOfMessageClear().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                synchronized (messages) {
                    messages.clear();
                }
                dataChange.onNext(null);
            }
        }));
    }

    @Override
    public Observable<Void> getObservableOfNotifyDataChange() {
        return dataChange;
    }

    @Override
    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return receive;
    }

    @Override
    public int getMessageCount() {
        synchronized (messages) {
            return messages.size();
        }
    }

    @Override
    public IMessageModel getMessage(int position) {
        synchronized (messages) {
            return messages.get(position);
        }
    }

    /** The room server relays a sent message back to every member, the sender included. */
    @Override
    public void sendMessage(String content) {
        LPMessageModel message = new LPMessageModel();
        message.content = content;
        message.from = (LPUserModel) sdkContext.getCurrentUser();
        message.time = new Date();
        // In this stub the message never leaves the process: it goes straight into the local
        // receive subject, so only this object's own subscribers see it. The SDK instead sends it
        // to the room server, which relays it to the other members.
        sdkContext.getRoomServer().getObservableOfReceiveMessage().onNext(message);
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
