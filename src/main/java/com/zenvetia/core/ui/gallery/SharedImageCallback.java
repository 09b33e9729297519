/*
 * Lets the launching screen map shared elements on return and observe the transition's end.
 */
package com.zenvetia.core.ui.gallery;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface SharedImageCallback {
    void onMapSharedElements(Reenter mReenter, Map<String, View> sharedElements);

    void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots);
}
