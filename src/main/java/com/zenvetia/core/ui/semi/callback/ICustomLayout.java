package com.zenvetia.core.ui.semi.callback;

import android.view.View;

/**
 * Hands a custom layout to its owner once it is inflated, so the owner can fill and wire it.
 */
public interface ICustomLayout {
    void customLayout(View view);
}
