/*
 * Holds one push message's id, title, content and string extras, each fixed at construction.
 */
package com.zenvetia.push

class PushMsg(
        val messageId: String,
        val title: String,
        val content: String,
        val extrasMap: Map<String, String>)
