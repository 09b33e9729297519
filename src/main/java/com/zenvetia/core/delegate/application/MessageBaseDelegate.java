/*
 * Routable delegate contract with one query that takes an emotion name and returns a boolean.
 */
package com.zenvetia.core.delegate.application;

public interface MessageBaseDelegate extends IApplicationDelegate{

    boolean isEmojiExitInDb(String emotionName);

}
