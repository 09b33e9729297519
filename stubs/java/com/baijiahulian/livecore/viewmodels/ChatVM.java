// A stand-in for the BaiJia live SDK's chat view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.imodels.IMessageModel;

import rx.Observable;

public interface ChatVM {
    Observable<Void> getObservableOfNotifyDataChange();

    Observable<IMessageModel> getObservableOfReceiveMessage();

    int getMessageCount();

    IMessageModel getMessage(int position);

    void sendMessage(String content);

    void destroy();
}
