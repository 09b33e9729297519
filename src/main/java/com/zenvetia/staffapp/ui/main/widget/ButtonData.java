/*
 * Holds one button's display state: icon, text lines, text size, colour, and the enabled and
 * checked flags. Instances come only from create, which loads the icon from a resource id and
 * enables the button, and the setters then adjust the rest. clone gives a shallow copy.
 */
package com.zenvetia.staffapp.ui.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ButtonData implements Cloneable {
    private boolean checked = false;
    private String texts[];
    private Drawable icon; // 图标
    private boolean enabled;
    private float textSize;
    private int color = Color.WHITE;

    /**
     * The constructor is private, so create is the only way to build one from outside.
     */
    private ButtonData(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, and the setter calls put back the same values,
        // so the clone shares the icon Drawable and the texts array with the original.
        ButtonData bd = (ButtonData)super.clone();
        bd.setEnabled(this.enabled);
        bd.setColor(this.color);
        bd.setChecked(this.checked);
        bd.setIcon(this.icon);
        bd.setTextSize(this.textSize);
        bd.setTexts(this.texts);
        return bd;
    }

    /**
     * An id that names no drawable makes getDrawable throw Resources.NotFoundException. texts stay
     * null and the colour stays white until they are set.
     */
    public static ButtonData create(Context context, int iconResId, float textSize) {
        ButtonData bd = new ButtonData(true);

        // by default, set as enabled
        bd.enabled = true;
        bd.textSize = textSize;

        bd.loadIcon(context, iconResId);

        return bd;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String [] getTexts() {
        return texts;
    }

    public void setTexts(String [] texts) {
        this.texts = texts;
    }

    /**
     * Copies the varargs into a new array, unlike setTexts, which keeps the caller's array.
     */
    public void setTextItems(String... items){
        texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i];
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void loadIcon(Context context, int iconId) {
        this.icon = context.getResources().getDrawable(iconId);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int c) {
        this.color = c;
    }

    public void loadColor(Context context, int colorId) {
        this.color = context.getResources().getColor(colorId);
    }
}
