/*
 * Carries one grade level: its code, the experience value tied to it, and an icon URL, with no
 * parsing or checks.
 */
package com.zenvetia.core.greendao.entity;

public class ScoreGradeListEntity {
    private int gradeCode;
    //代表的是经验值
    private float experience;
    private String iconUrl;

    public int getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(int gradeCode) {
        this.gradeCode = gradeCode;
    }

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // Wraps even the numeric gradeCode and experience in single quotes, so a grade of 3 prints
        // as gradeCode='3'.
        return "ScoreGradeListEntity{" +
                "gradeCode='" + gradeCode + '\'' +
                ", experience='" + experience + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
