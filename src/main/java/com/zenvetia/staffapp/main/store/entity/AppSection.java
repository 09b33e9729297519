/*
 * Wraps an `AppEntity` for the sectioned adapter. The two-argument constructor builds a header row
 * with a title. The one-argument constructor builds an item row whose entity `AppStoreAdapter`
 * reads as `item.t`.
 */
package com.zenvetia.staffapp.main.store.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

@SuppressWarnings("unchecked")
public class AppSection extends SectionEntity<AppEntity> {

    public AppSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AppSection(AppEntity appEntity) {
        super(appEntity);
    }
}
