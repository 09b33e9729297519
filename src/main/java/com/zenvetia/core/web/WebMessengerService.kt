/*
 * Bound service that takes statistics requests through a Messenger. onBind hands out the
 * Messenger's binder, and MessengerHandler routes each incoming Message by its what code. Codes 1
 * and 2 read String values from the message data and pass them to
 * StaffPlatformStatistic.recordAction. Code 3 posts a MessageEvent on the default EventBus. A null
 * message or any other code is ignored.
 */
package com.zenvetia.core.web

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.zenvetia.core.event.MessageEvent
import com.zenvetia.core.util.StaffPlatformStatistic
import org.greenrobot.eventbus.EventBus

/**
 * 网页统计计时类
 */

class WebMessengerService : Service() {

    companion object {
        const val TAG = "WebMessengerService"
        const val MESSAGE_STATISTIC = 1
        const val MESSAGE_MORE_STATISTIC = 2
        const val MESSAGE_EVENTBUS = 3
    }

    /**
     * This is created together with the service, so one handler instance serves every bound
     * client.
     */
    private val mMessager = Messenger(MessengerHandler())

    override fun onBind(intent: Intent?): IBinder? {
        return mMessager.binder
    }


    inner class MessengerHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MESSAGE_STATISTIC -> {
                    // Each key must hold a String. A missing key or a value of another type makes
                    // the cast throw inside handleMessage.
                    val action = msg.data["actionKey"] as String
                    val page = msg.data["pageKey"] as String
                    StaffPlatformStatistic.recordAction(this@WebMessengerService, action, page)
                }
                MESSAGE_MORE_STATISTIC -> {
                    val action = msg.data["actionKey"] as String
                    val page = msg.data["pageKey"] as String
                    val actionId = msg.data["actionId"] as String
                    val startTime = msg.data["joinTime"] as String
                    val endTime = msg.data["leaveTime"] as String
                    val time = msg.data["duration"] as String
                    StaffPlatformStatistic.recordAction(this@WebMessengerService, action, page, actionId, startTime, endTime, time)
                }
                MESSAGE_EVENTBUS -> {
                    EventBus.getDefault().post(MessageEvent(-1, "", 8))
                }
            }
        }
    }
}
