/*
 * An abstract serializable callback whose subclasses define what onRefresh does.
 */
package com.zenvetia.bbs;

import java.io.Serializable;

public abstract class RefreshSection implements Serializable {

    public abstract void onRefresh();
}
