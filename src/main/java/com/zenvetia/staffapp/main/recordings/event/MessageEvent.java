/*
 * Empty event type; DownloadFragment posts one after starting a download while it is hidden.
 */
package com.zenvetia.staffapp.main.recordings.event;

public class MessageEvent {
}
