package com.zenvetia.bbs.user.medal;

import java.util.List;

/**
 * Payload of employeeMedal/medalEntry.do: the icon urls of the medals a user holds, as shown on
 * the name card.
 */
public class MedalEntryModel {

    private List<String> medalDescList;

    public List<String> getMedalDescList() {
        return medalDescList;
    }
}
