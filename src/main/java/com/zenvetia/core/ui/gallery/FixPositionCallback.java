/*
 * Callback type with a single method that is handed an integer position.
 */
package com.zenvetia.core.ui.gallery;

public interface FixPositionCallback {
    void fixPosition(int position);
}
