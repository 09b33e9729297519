/*
 * Holds one ad record: an id, a collect status, a page type and text fields such as corp name,
 * region and selling point. It is Parcelable, so it can pass between Android components.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two lists must therefore stay aligned whenever
 * a field is added, removed or reordered. Outside parceling, instances are built with the public
 * no-arg constructor and filled through setters.
 */
package com.zenvetia.staffapp.ui.material.adpage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdCollectEntity implements Parcelable {
    /**
     * id : 10
     * collectStatus : 1
     * corpName : 1
     * descp : 1
     * pageType : 0
     * projectManager : 1
     * promoteType : 1
     * recommendReason : 1
     * recommender : 1
     * region : 1
     * revision : 1
     * sellingPoint : 1
     * title : 1
     * url : 1
     */

    private int id;
    /**
     * The three int fields (id, collectStatus, pageType) default to 0 until set, so 0 cannot be
     * told apart from a value that was never supplied.
     */
    private int collectStatus;
    private String corpName;
    private String descp;
    private int pageType;
    private String projectManager;
    private String promoteType;
    private String recommendReason;
    private String recommender;
    private String region;
    private String revision;
    private String sellingPoint;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getProjectManager() {
        return projectManager;
    }

    public void setProjectManager(String projectManager) {
        this.projectManager = projectManager;
    }

    public String getPromoteType() {
        return promoteType;
    }

    public void setPromoteType(String promoteType) {
        this.promoteType = promoteType;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists every field for logging; string fields are wrapped in single quotes, and an unset
        // one prints as 'null'.
        return "AdCollectEntity{" +
                "id=" + id +
                ", collectStatus=" + collectStatus +
                ", corpName='" + corpName + '\'' +
                ", descp='" + descp + '\'' +
                ", pageType=" + pageType +
                ", projectManager='" + projectManager + '\'' +
                ", promoteType='" + promoteType + '\'' +
                ", recommendReason='" + recommendReason + '\'' +
                ", recommender='" + recommender + '\'' +
                ", region='" + region + '\'' +
                ", revision='" + revision + '\'' +
                ", sellingPoint='" + sellingPoint + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written into the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id and collectStatus as ints, corpName and descp as
        // strings, pageType as an int, then nine strings ending with url. Swapping two adjacent
        // strings here alone would make each value land in the other's field on read. Moving an
        // int past a string would misalign every later read.
        dest.writeInt(this.id);
        dest.writeInt(this.collectStatus);
        // Strings may be null; writeString accepts null and readString returns null for it, so
        // unset text fields survive the round trip unchanged.
        dest.writeString(this.corpName);
        dest.writeString(this.descp);
        dest.writeInt(this.pageType);
        dest.writeString(this.projectManager);
        dest.writeString(this.promoteType);
        dest.writeString(this.recommendReason);
        dest.writeString(this.recommender);
        dest.writeString(this.region);
        dest.writeString(this.revision);
        dest.writeString(this.sellingPoint);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * Leaves the ints at 0 and the strings null for the setters to fill.
     */
    public AdCollectEntity() {
    }

    /**
     * Reads the same three ints and eleven strings in the order writeToParcel wrote them. It is
     * protected, so outside code rebuilds instances from a Parcel only through CREATOR.
     */
    protected AdCollectEntity(Parcel in) {
        this.id = in.readInt();
        this.collectStatus = in.readInt();
        this.corpName = in.readString();
        this.descp = in.readString();
        this.pageType = in.readInt();
        this.projectManager = in.readString();
        this.promoteType = in.readString();
        this.recommendReason = in.readString();
        this.recommender = in.readString();
        this.region = in.readString();
        this.revision = in.readString();
        this.sellingPoint = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances from a Parcel.
     * newArray returns a typed array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<AdCollectEntity> CREATOR =
            new Parcelable.Creator<AdCollectEntity>() {
        @Override
        public AdCollectEntity createFromParcel(Parcel source) {
            return new AdCollectEntity(source);
        }

        @Override
        public AdCollectEntity[] newArray(int size) {
            return new AdCollectEntity[size];
        }
    };
}
