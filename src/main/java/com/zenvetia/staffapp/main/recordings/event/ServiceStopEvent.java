/*
 * Empty event class; subscribers on the event bus match it by its type alone.
 */
package com.zenvetia.staffapp.main.recordings.event;

public class ServiceStopEvent {
}
