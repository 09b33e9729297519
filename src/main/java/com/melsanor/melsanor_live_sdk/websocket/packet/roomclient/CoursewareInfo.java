/*
 * Holds a map of Courseware objects keyed by Integer, with a plain getter and setter.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import java.util.Map;

public class CoursewareInfo {
    Map<Integer, Courseware> coursewares;

    public Map<Integer, Courseware> getCoursewares() {
        return coursewares;
    }

    public void setCoursewares(Map<Integer, Courseware> coursewares) {
        this.coursewares = coursewares;
    }
}
