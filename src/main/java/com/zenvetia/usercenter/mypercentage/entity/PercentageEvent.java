package com.zenvetia.usercenter.mypercentage.entity;

/**
 * Posted on the EventBus when the figures behind the commission page have changed, for example
 * after a new monthly target is saved. The page reloads on receipt.
 */
public class PercentageEvent {
}
