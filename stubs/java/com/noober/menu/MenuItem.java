// A stand-in for the FloatMenu library's menu entry (com.noober.menu), not the library.
package com.noober.menu;

/**
 * One entry of a FloatMenu: the text it shows.
 */
public class MenuItem {

    private String item;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
