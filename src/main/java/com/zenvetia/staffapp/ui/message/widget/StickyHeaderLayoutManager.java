package com.zenvetia.staffapp.ui.message.widget;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the header and item rows of a SectioningAdapter out in one vertical list; a section's
 * header scrolls together with its rows.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not read the context it is given.
        super(null);
    }
}
