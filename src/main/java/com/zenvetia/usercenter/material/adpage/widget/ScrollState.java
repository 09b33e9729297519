package com.zenvetia.usercenter.material.adpage.widget;

/**
 * Direction of the last scroll of an observable view, reported when the finger is lifted. UP
 * means the content moved up (the finger moved up), DOWN the opposite, STOP no movement.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
