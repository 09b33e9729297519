/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.zenvetia.ehr.approve.entity;

public class ApproveDeleteEvent {

}
