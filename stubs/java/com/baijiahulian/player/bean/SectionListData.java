// A stand-in for the BaiJia player's section-list answer, not the SDK itself.
package com.baijiahulian.player.bean;

public class SectionListData {
    public int code;
    public String msg;
    public SectionList data;

    public static class SectionList {
        @com.google.gson.annotations.SerializedName("section_list")
        public SectionItem[] sectionList;
    }
}
