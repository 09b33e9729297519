/*
 * Carries one score record and moves it between Android components as a Parcelable: a rule with
 * its experience and amount, a channel source and a creation time string. writeToParcel flattens
 * the nine fields in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order. The other members are plain accessors and
 * a debug string, and no field is validated.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreRecordEntity implements Parcelable {
    private int id;
    private int relId;
    private String ruleCode;
    private String ruleName;
    private String ruleType;
    private int experience;
    private int zenvetiaAmount;
    private String channelSource;
    private String createTime;

    public ScoreRecordEntity() {
    }

    /**
     * Takes nine positional arguments with several adjacent ints and Strings, so swapping two of
     * the same type compiles silently. Match the order id, relId, ruleCode, ruleName, ruleType,
     * experience, zenvetiaAmount, channelSource, createTime.
     */
    public ScoreRecordEntity(int id, int relId, String ruleCode, String ruleName, String ruleType, int experience, int zenvetiaAmount, String channelSource, String createTime) {
        this.id = id;
        this.relId = relId;
        this.ruleCode = ruleCode;
        this.ruleName = ruleName;
        this.ruleType = ruleType;
        this.experience = experience;
        this.zenvetiaAmount = zenvetiaAmount;
        this.channelSource = channelSource;
        this.createTime = createTime;
    }

    /**
     * Reads must follow the exact order and types of writeToParcel: id, relId, three rule strings,
     * experience, zenvetiaAmount, channelSource, createTime. Adding, removing or reordering a field
     * on only one side shifts every later value.
     */
    public ScoreRecordEntity(Parcel in) {
        id = in.readInt();
        relId = in.readInt();
        ruleCode = in.readString();
        ruleName = in.readString();
        ruleType = in.readString();
        experience = in.readInt();
        zenvetiaAmount = in.readInt();
        channelSource = in.readString();
        createTime = in.readString();
    }

    /**
     * Required static field for Parcelable: the platform uses it to turn a parcel back into a
     * ScoreRecordEntity and to allocate typed arrays when an array of records is unparcelled.
     */
    public static final Parcelable.Creator<ScoreRecordEntity> CREATOR = new Parcelable.Creator<ScoreRecordEntity>() {

        @Override
        public ScoreRecordEntity createFromParcel(Parcel source) {
            return new ScoreRecordEntity(source);
        }

        @Override
        public ScoreRecordEntity[] newArray(int size) {
            // Returns an array of the requested size whose elements start as null.
            return new ScoreRecordEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRelId() {
        return relId;
    }

    public void setRelId(int relId) {
        this.relId = relId;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getZenvetiaAmount() {
        return zenvetiaAmount;
    }

    public void setZenvetiaAmount(int zenvetiaAmount) {
        this.zenvetiaAmount = zenvetiaAmount;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints channelSource right after id, not in declaration order; this layout matters only
        // for logs, not for the parcel.
        return "ScoreRecordEntity{" +
                "id=" + id +
                ", channelSource='" + channelSource + '\'' +
                ", relId=" + relId +
                ", ruleCode='" + ruleCode + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", ruleType='" + ruleType + '\'' +
                ", experience=" + experience +
                ", zenvetiaAmount=" + zenvetiaAmount +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns zero because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Strings are allowed here: Parcel writes a null marker, and readString gives null
        // back on the other side.
        dest.writeInt(id);
        dest.writeInt(relId);
        dest.writeString(ruleCode);
        dest.writeString(ruleName);
        dest.writeString(ruleType);
        dest.writeInt(experience);
        dest.writeInt(zenvetiaAmount);
        dest.writeString(channelSource);
        dest.writeString(createTime);
    }
}
