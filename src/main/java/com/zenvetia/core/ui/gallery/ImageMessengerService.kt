/*
 * Exposes a Messenger binder that bound clients can send messages to. A message whose what equals
 * MESSAGE_IMG_INDEX hands its "position" int to ImageGalleryCompat.setReenter, and any other what
 * goes to the default Handler handling.
 */
package com.zenvetia.core.ui.gallery

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger

class ImageMessengerService : Service() {
    companion object {
        const val TAG = "ImageMessengerService"
        const val MESSAGE_IMG_INDEX = 2
    }

    private val mMessager = Messenger(MessengerHandler())

    override fun onBind(intent: Intent?): IBinder? {
        return mMessager.binder
    }

    private class MessengerHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MESSAGE_IMG_INDEX -> {
                    // If the bundle has no "position" key, Bundle.getInt yields 0.
                    ImageGalleryCompat.setReenter((msg?.data ?: null)!!.getInt("position"))
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }
}
