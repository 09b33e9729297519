/*
 * Holds the detail of one academy or school video, as Gson maps it from the detail response. It
 * has getters only, so its values are exactly what the JSON gave.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;

/**
 * Detail of one academy or school video, read with Gson from the video detail response. videoTime
 * is in seconds and videoSize in KB.
 */
public class VideoDetailEntity {
    private String name;
    private String videoBreif;
    private int playCount;
    private int userPraiseCount;
    /**
     * isPraise, isSignUpShow and isNearest are int flags. Each reads 0 when the JSON omits it.
     */
    private int isPraise;
    private int isSignUpShow;
    private int videoTime;
    private int videoSize;
    /**
     * lonLat is a single string. This class does not split or parse it into numbers.
     */
    private String lonLat;
    private String tel;
    private String address;
    private String workTime;
    private int isNearest;
    /**
     * This is null when the response has no "schoolPics".
     */
    private ArrayList<String> schoolPics;

    public String getName() {
        return name;
    }

    public String getVideoBreif() {
        return videoBreif;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getUserPraiseCount() {
        return userPraiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getIsSignUpShow() {
        return isSignUpShow;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getLonLat() {
        return lonLat;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkTime() {
        return workTime;
    }

    public int getIsNearest() {
        return isNearest;
    }

    public ArrayList<String> getSchoolPics() {
        return schoolPics;
    }
}
