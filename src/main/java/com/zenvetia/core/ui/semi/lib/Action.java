/*
 * Declares three constants, CLICK, FLING and DAGGLE, in that ordinal order.
 */
package com.zenvetia.core.ui.semi.lib;

public enum Action {
    CLICK, FLING, DAGGLE
}
