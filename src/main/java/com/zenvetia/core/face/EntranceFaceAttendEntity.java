package com.zenvetia.core.face;

/**
 * The answer of faceAttendance/entranceFaceAttend.do: resCode tells whether the user may clock in
 * by face (SUCCESS, NO_FACE_IMG, NO_PERMISSION ...).
 */
public class EntranceFaceAttendEntity {
    private String resCode;

    public String getResCode() {
        return resCode;
    }
}
