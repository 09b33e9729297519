package com.zenvetia.staffapp.entity;

/**
 * One choice of the classmates location filter and whether it is the selected one.
 */
public class SchoolmateScreenEntity {
    private boolean seleceted;
    private String options;

    public SchoolmateScreenEntity(boolean seleceted, String options) {
        this.seleceted = seleceted;
        this.options = options;
    }

    public boolean isSeleceted() {
        return seleceted;
    }

    public void setSeleceted(boolean seleceted) {
        this.seleceted = seleceted;
    }

    public String getOptions() {
        return options;
    }
}
