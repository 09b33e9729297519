package com.zenvetia.staffapp.im.notify;

/**
 * @Description base listener class
 */
public interface BaseListener {
}
