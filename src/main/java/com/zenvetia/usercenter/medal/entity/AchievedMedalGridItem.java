/*
 * Empty base type shared by the group and single-medal entity classes.
 */
package com.zenvetia.usercenter.medal.entity;

public abstract class AchievedMedalGridItem {
}
