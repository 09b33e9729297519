package com.zenvetia.staffapp.ui.main.widget;

/**
 * Callbacks for a button being selected, pressed and released.
 */
public interface ButtonEventListener {
    /**
     * 按钮被选中
     * @param position 被选中的索引
     */
    void onButtonSelected(int position);

    /**
     * 按钮被按下
     */
    void onButtonPressed();

    /**
     * 按钮被释放
     */
    void onButtonReleased();
}
