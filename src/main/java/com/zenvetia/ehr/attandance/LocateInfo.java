package com.zenvetia.ehr.attandance;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已获取的定位信息: a fix taken before the clock-in starts, and when it was taken. ClockInService
 * uses it as is while it is fresh and compares it with a new fix once it is a minute old.
 */
public class LocateInfo implements Parcelable {
    private final Location mLocation;
    /**
     * Wall-clock time at which the fix was handed over, so the age survives parcelling.
     */
    private final long mLocatedTime;

    public LocateInfo(Location location) {
        this(location, System.currentTimeMillis());
    }

    private LocateInfo(Location location, long locatedTime) {
        mLocation = location;
        mLocatedTime = locatedTime;
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * Milliseconds since the fix was taken.
     */
    public long sinceLocated() {
        return System.currentTimeMillis() - mLocatedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocation, flags);
        dest.writeLong(mLocatedTime);
    }

    protected LocateInfo(Parcel in) {
        this((Location) in.readParcelable(Location.class.getClassLoader()), in.readLong());
    }

    public static final Creator<LocateInfo> CREATOR = new Creator<LocateInfo>() {
        @Override
        public LocateInfo createFromParcel(Parcel in) {
            return new LocateInfo(in);
        }

        @Override
        public LocateInfo[] newArray(int size) {
            return new LocateInfo[size];
        }
    };
}
