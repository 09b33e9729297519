/*
 * Static holders for the material chooser, where selectedType and selectedName keep the last grid
 * item picked.
 */
package com.zenvetia.staffapp.ui.material;

public class MaterialConst {

    public static boolean pendingReset = false;

    public enum Type {
        JUNTUAN,
        XUEYUAN
    }

    public static boolean modeEnabled = false;

    // 当前选择的素材类型和名称（军团或学院）
    public static Type selectedType;
    public static String selectedName;
}
