package com.zenvetia.staffapp.entity;

/**
 * One branch school in the list under the school map, read with Gson from the school list
 * response.
 */
public class MapSchoolListEntity {
    private int videoId;
    private String videoUrl;
    private String shortUrl;
    private String name;
    private String address;
    private String tel;
    private int isNearest;

    public int getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public int getIsNearest() {
        return isNearest;
    }
}
