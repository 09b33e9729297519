/*
 * Receives gallery results from another component through a Messenger and hands them to
 * GalleryFinal. A client binds, gets the Messenger binder from onBind and sends a Message: what
 * 1000 carries a PhotoInfo list under "resultList", what 1001 carries an error string under
 * "errorMsg", and any other code goes to the default Handler.
 */
package com.zenvetia.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryMessengerService extends Service {


    private Messenger mMessager = new Messenger(new MessengerHandler());

    private static final int CALLBACK_SUCCESS = 1000;

    private static final int CALLBACK_FAILURE = 1001;

    public GalleryMessengerService(){
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessager.getBinder();
    }

    private class MessengerHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CALLBACK_SUCCESS){
                // The Bundle must know PhotoInfo's class loader before it unparcels the list, or
                // the parcelable entries cannot be rebuilt.
                msg.getData().setClassLoader(PhotoInfo.class.getClassLoader());
                List<PhotoInfo> resultList = msg.getData().getParcelableArrayList("resultList");
                GalleryFinal.onHanlderSuccess(resultList);
            }else if(msg.what == CALLBACK_FAILURE){
                String errorMsg = msg.getData().getString("errorMsg");
                GalleryFinal.onHanlderFailure(errorMsg);
            }else {
                super.handleMessage(msg);
            }
        }
    }

}
