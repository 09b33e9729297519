/*
 * Declares two constants, FILL and WRAP, with ordinals 0 and 1.
 */
package com.zenvetia.core.ui.semi.lib;

public enum DividerType {
    FILL, WRAP
}
