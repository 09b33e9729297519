package com.zenvetia.staffapp.ui.bbs;

import java.io.Serializable;

/**
 * Serializable, so an instance can be stored as a Serializable extra in an Intent or Bundle.
 */
abstract class RefreshSection implements Serializable {

    abstract void refresh();
}
