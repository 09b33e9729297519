/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

/** A system broadcast of the room, handed on in a local broadcast under "msg". */
public class HtSystemBroadcastEntity implements Parcelable {
    private String message;

    public HtSystemBroadcastEntity(String message) {
        this.message = message;
    }

    protected HtSystemBroadcastEntity(Parcel in) {
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HtSystemBroadcastEntity> CREATOR = new Creator<HtSystemBroadcastEntity>() {
        @Override
        public HtSystemBroadcastEntity createFromParcel(Parcel in) {
            return new HtSystemBroadcastEntity(in);
        }

        @Override
        public HtSystemBroadcastEntity[] newArray(int size) {
            return new HtSystemBroadcastEntity[size];
        }
    };
}
