/*
 * Gson response for the employee room-list call. It extends the base result typed with
 * List<RoomEntity>, and also maps its own rooms array and an err object holding a numeric code and
 * message. RoomListPresenter passes this type to its base presenter as the raw result.
 */
package com.zenvetia.course.push.entity;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;
import com.melsanor.melsanor_live_push.bean.RoomEntity;

import java.io.Serializable;
import java.util.List;

public class RoomListResult extends ZenvetiaBaseResult<List<RoomEntity>> {

    @SerializedName("err")
    private ErrorEntity errorEntity;
    @SerializedName("rooms")
    private List<RoomEntity> rooms;

    public ErrorEntity getErrorEntity() {
        return errorEntity;
    }

    public void setErrorEntity(ErrorEntity errorEntity) {
        this.errorEntity = errorEntity;
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomEntity> rooms) {
        this.rooms = rooms;
    }

    /**
     * Error detail read from the err key: iCode holds the numeric code and sError holds the
     * message text.
     */
    public static class ErrorEntity implements Serializable{
        @SerializedName("iCode")
        private int    iCode;
        @SerializedName("sError")
        private String sError;

        public int getICode() {
            return iCode;
        }

        public void setICode(int ICode) {
            this.iCode = ICode;
        }

        public String getSError() {
            return sError;
        }

        public void setSError(String SError) {
            this.sError = SError;
        }
    }
}
