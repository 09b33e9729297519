/*
 * A plain holder for one row of BizDao's location table. BizDao fills it column by column and
 * flips its reported flag after marking the row in the database.
 */
package com.zenvetia.ehr.anticheat.db;

/**
 * One stored phone position waiting to be reported to the anti-cheat service; a row of BizDao's
 * table.
 */
public class LocationRecord {
    /**
     * The row's _id. updateToReported matches on it, so it must come from a loaded row.
     */
    private long mId;
    private String mAccount;
    private String mTimeStr;
    private double mLongitude;
    private double mLatitude;
    /**
     * Read from is_mock as any non-zero value.
     */
    private boolean isMock;
    private String mMockReason;
    /**
     * False as loaded by getAllUnReported; set true by updateToReported.
     */
    private boolean isReported;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getTimeStr() {
        return mTimeStr;
    }

    public void setTimeStr(String timeStr) {
        mTimeStr = timeStr;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public boolean isMock() {
        return isMock;
    }

    public void setMock(boolean mock) {
        isMock = mock;
    }

    public String getMockReason() {
        return mMockReason;
    }

    public void setMockReason(String mockReason) {
        mMockReason = mockReason;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }
}
