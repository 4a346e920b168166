package com.lordevan.zshysdk.bean.result;

import java.util.List;

/**
 * Result body of the name-list call: the account names already used on this device. An empty
 * list is expected rather than null, since the caller reads its size directly.
 */
public class ResultGetNameList {

    /**
     * Stays null if the reply lacks userNames; Gson does not substitute an empty list.
     */
    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
