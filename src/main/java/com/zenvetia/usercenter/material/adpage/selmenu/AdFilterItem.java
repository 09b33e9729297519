/*
 * Holds one selectable filter option: a display name, a selected flag that the list adapter flips
 * and reads to show a check icon, a code string, and a number that the adapter can append to the
 * label in parentheses.
 */
package com.zenvetia.usercenter.material.adpage.selmenu;

public class AdFilterItem {
    private String name;
    private boolean isSelected;
    private String sCode;
    private int pageNumber;

    /**
     * Leaves name and code null, the flag false and the number 0.
     */
    public AdFilterItem(){

    }
    /**
     * The number stays 0 here, so a label shown with counts reads as "name(0)".
     */
    public AdFilterItem(String name, boolean isSelected, String sCode) {
        this.name = name;
        this.isSelected = isSelected;
        this.sCode = sCode;
    }

    public AdFilterItem(String title, boolean selected, String code, int pageNumber) {
        this.name = title;
        this.isSelected = selected;
        this.sCode = code;
        this.pageNumber = pageNumber;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected(){
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getCode() {
        return sCode;
    }

    public void setCode(String sCode) {
        this.sCode = sCode;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public String toString() {
        return "AdFilterItem{" +
                "name='" + name + '\'' +
                ", isSelected=" + isSelected +
                ", sCode='" + sCode + '\'' +
                ", pageNumber=" + pageNumber +
                '}';
    }
}
