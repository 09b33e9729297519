/*
 * Holds one panel entry's icon resource and label; code stays zero because the constructor sets
 * only the icon and the name.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

public class AppBean {
    public int code;

    public int iconRes;

    public String name;

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public AppBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }
}
