/*
 * Builds one AdviceChatEntity from one JSON object, filling chat-user, user, package, role and
 * teacher fields; no array variant exists here. fromJson returns null only for a null argument.
 * Each key is read in its own try, so a missing or mistyped key prints a stack trace and leaves
 * that field unset while the others are still copied.
 */
package com.zenvetia.course.util;

import com.zenvetia.course.entity.AdviceChatEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceChatEntityUtil {

    /**
     * Keys are case-sensitive: "packageID" and "teacherID" end in a capital ID, so a payload that
     * spells them "packageId" or "teacherId" leaves those fields unset.
     */
    public static AdviceChatEntity fromJson(JSONObject json){
        AdviceChatEntity p = null;
        if(json!=null){
            p = new AdviceChatEntity();
            try {
                p.setChatUserId(json.getInt("chatUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setChatUserAccount(json.getString("chatUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setChatUserNickName(json.getString("chatUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setUserId(json.getInt("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setUserAccount(json.getString("userAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setUserNickName(json.getString("userNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageID(json.getInt("packageID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageName(json.getString("packageName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // role is kept as the string given, with no check against a fixed set of values.
                p.setRole(json.getString("role"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setTeacherID(json.getInt("teacherID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }
}
