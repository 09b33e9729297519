/*
 * Menu entry that stores its display text; onClick is empty until a subclass overrides it.
 */
package com.zenvetia.imkitsdk.base.chat;

import com.noober.menu.MenuItem;

public class FloatMenuItem extends MenuItem {
    public FloatMenuItem(String itemDisplayName) {
        setItem(itemDisplayName);
    }

    /**
     * 点击事件
     */
    public void onClick() {

    }
}
