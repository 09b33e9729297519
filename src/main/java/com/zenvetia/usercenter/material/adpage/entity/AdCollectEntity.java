/*
 * Holds one collected ad record as plain fields with getters and setters, and implements Android's
 * Parcelable so the record can be written into a Parcel and rebuilt from it. writeToParcel and the
 * Parcel constructor must handle the fourteen fields in the same order and with matching types.
 * CREATOR is the field Android reads to call that constructor when unparceling.
 */
package com.zenvetia.usercenter.material.adpage.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告收藏实体
 */
public class AdCollectEntity implements Parcelable {

    private int id;
    /**
     * An int rather than a boolean; this class gives its values no meaning and leaves it at 0
     * until setCollectStatus is called.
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

    /**
     * Prints every field in declaration order, with string fields in single quotes so an unset
     * field shows as 'null'.
     */
    @Override
    public String toString() {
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

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format of the data: each write pairs with the read at the same
        // position in AdCollectEntity(Parcel). For example, the third write is corpName and the
        // third read fills corpName. Adding or moving a field in only one of the two places shifts
        // every later value into the wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.collectStatus);
        // Parcel.writeString accepts null and readString gives null back, so unset string fields
        // survive the round trip.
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
     * Leaves the ints at 0 and the strings null, for callers that fill the object through setters.
     */
    public AdCollectEntity() {
    }

    /**
     * Reached through CREATOR; it must read types in exactly the order writeToParcel writes them,
     * int, int, String, String, int, then nine Strings.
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
     * Android looks up a public static final field with exactly this name when reading a
     * Parcelable, so renaming it breaks unparceling.
     */
    public static final Creator<AdCollectEntity> CREATOR = new Creator<AdCollectEntity>() {
        @Override
        public AdCollectEntity createFromParcel(Parcel source) {
            return new AdCollectEntity(source);
        }

        @Override
        public AdCollectEntity[] newArray(int size) {
            // Returns an array whose slots are all null; the Parcel fills them when reading typed
            // arrays.
            return new AdCollectEntity[size];
        }
    };
}
