package com.zenvetia.message.im.common;

/**
 * @Description base listener class
 */
public interface BaseListener {
}
