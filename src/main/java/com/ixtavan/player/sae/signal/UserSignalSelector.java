/*
 * Collects room user signals as they arrive and hands back the ones in a requested range. Join and
 * leave events go into one list with the user's id pulled out, and user count changes go into a
 * separate list. The slice methods read both lists through SignalUtil lookups, and clear empties
 * both.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserSignalSelector implements SignalSelector {
    private static final String LP_ROOM_SERVER_USER_COUNT_CHANGE = "user_count_change";
    private static final String LP_ROOM_SERVER_USER_IN = "user_in";
    private static final String LP_ROOM_SERVER_USER_OUT = "user_out";
    private List<UserSignal> usersSignals = new ArrayList<>();
    private List<Signal> userCountSignals = new ArrayList<>();

    /**
     * Returns true only when the signal was stored. A join needs a user object and a leave needs
     * user_id, or the signal is rejected; count changes are kept without any check.
     */
    @Override
    public boolean doSelector(String type, int offset, JsonObject data) {
        if (LP_ROOM_SERVER_USER_IN.equals(type)) {
            UserSignal userSignal = new UserSignal(data.toString(), offset, type);
            if (!data.has("user")) {
                return false;
            }
            JsonObject userObj = data.get("user").getAsJsonObject();
            userSignal.setUserId(userObj.get("id").getAsLong());
            usersSignals.add(userSignal);
            return true;
        } else if (LP_ROOM_SERVER_USER_OUT.equals(type)) {
            UserSignal userSignal = new UserSignal(data.toString(), offset, type);
            if (!data.has("user_id")) {
                return false;
            }
            userSignal.setUserId(data.get("user_id").getAsLong());
            usersSignals.add(userSignal);
            return true;
        } else if (LP_ROOM_SERVER_USER_COUNT_CHANGE.equals(type)) {
            Signal targetSignal = new Signal(data.toString(), offset, type);
            userCountSignals.add(targetSignal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int start, int end) {

        int startIndex = SignalUtil.searchSignal(usersSignals, start, false);
        int endIndex = SignalUtil.searchSignal(usersSignals, end, false);
        List<UserSignal> slices = SignalUtil.subList(usersSignals, startIndex, endIndex);

        List<Signal> result = new LinkedList<>();
        // At most one count signal is added, placed ahead of the user signals. The size check
        // skips it when the found index is past the list, for example when no count change was
        // recorded.
        int countIndex = SignalUtil.searchNearBySignal(userCountSignals, end);
        if (userCountSignals.size() > countIndex) {
            result.add(userCountSignals.get(countIndex));
        }
        result.addAll(slices);
        return result;
    }

    @Override
    public void clear() {
        usersSignals.clear();
        userCountSignals.clear();
    }

    /**
     * Uses the same user lookup as slice but starts from -1 and adds no count signal.
     */
    public List<? extends Signal> getAllUsers(int end) {
        List<Signal> result = new LinkedList<>();

        int startIndex = SignalUtil.searchSignal(usersSignals, -1, false);
        int endIndex = SignalUtil.searchSignal(usersSignals, end, false);
        List<UserSignal> slices = SignalUtil.subList(usersSignals, startIndex, endIndex);

        result.addAll(slices);
        return result;
    }
}
