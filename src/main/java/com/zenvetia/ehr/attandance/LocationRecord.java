package com.zenvetia.ehr.attandance;

/**
 * 定位的作弊检测记录: whether the fix used for a clock-in looks mocked, and why. ClockInService
 * fills it; the checker and the clock-in action send it to the server.
 */
public class LocationRecord {
    private boolean isMock;
    private String mMockReason = "";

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
}
