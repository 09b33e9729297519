/*
 * Callback for a tap on an image, given the list of image strings and the tapped position.
 */
package com.zenvetia.staffapp.ui.bbs;

import java.util.ArrayList;

public interface ImageHandleClick {
    void onImageClick(ArrayList<String> image, int position);
}
