/*
 * Holds shared mutable static state for the material screens: the selected category, the selected
 * name and two flags. It also holds two fixed label strings.
 */
package com.zenvetia.core.ui.material;

/**
 * Material使用的辅助类
 */
public class MaterialConst {
    public enum Type {
        JUNTUAN,
        XUEYUAN,
    }
    public static Type mSeletedCatgory; //校方还是军方
    public static String mSeletedName; //具体校/具体军团名称
    public static boolean toolAvailable; //工具是否可用
    public static boolean isFromThousandFace; //是否是千人千面入口

    public static final String CORPS_NO_OWNERSHIP = "无归属";
    public static final String CORPS_PUBLIC = "公用素材";
}
