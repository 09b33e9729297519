/*
 * Turns sections into RecyclerView positions by walking the sections in order and summing each
 * one's rows: one header row if the section has one, plus its items unless it is collapsed. Each
 * position lookup repeats that walk, so getItemCount, getItemViewType and onBindViewHolder cost
 * time that grows with the number of sections. Collapsed flags are kept here by section index, and
 * any change to them triggers a full notifyDataSetChanged.
 */
package com.zenvetia.staffapp.ui.message.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: each section is an optional header row followed by its item
 * rows. A collapsed section shows only its header. Subclasses supply the section sizes and the
 * holders.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Indexed by section and grown on demand with false, so a section that was never set counts as
     * expanded.
     */
    private final List<Boolean> collapsed = new ArrayList<>();

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
    }

    public boolean isSectionCollapsed(int sectionIndex) {
        // An index past the end of the list counts as expanded, so the list need not match
        // getNumberOfSections.
        return sectionIndex < collapsed.size() && collapsed.get(sectionIndex);
    }

    public void setSectionIsCollapsed(int sectionIndex, boolean isCollapsed) {
        while (collapsed.size() <= sectionIndex) {
            collapsed.add(false);
        }
        collapsed.set(sectionIndex, isCollapsed);
        // Refreshes everything, because collapsing a section shifts the positions of every later
        // section.
        notifyDataSetChanged();
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    private int rowsInSection(int sectionIndex) {
        int rows = doesSectionHaveHeader(sectionIndex) ? 1 : 0;
        if (!isSectionCollapsed(sectionIndex)) {
            rows += getNumberOfItemsInSection(sectionIndex);
        }
        return rows;
    }

    /** The section an adapter position falls in, or -1 when it is past the last row. */
    public int getSectionForAdapterPosition(int adapterPosition) {
        int start = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            int rows = rowsInSection(s);
            // Example with sections of 3 and 2 rows: positions 0 to 2 give section 0, 3 and 4 give
            // section 1, and 5 gives -1.
            if (adapterPosition < start + rows) {
                return s;
            }
            start += rows;
        }
        return -1;
    }

    /** The index within its section of the item at an adapter position (headers not counted). */
    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        int start = 0;
        for (int s = 0; s < sectionIndex; s++) {
            start += rowsInSection(s);
        }
        int offset = adapterPosition - start;
        // With a header, offset 0 is the header and becomes -1. For example, a section starting at
        // position 3 with a header maps position 4 to item 0.
        return doesSectionHaveHeader(sectionIndex) ? offset - 1 : offset;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += rowsInSection(s);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        // A row is a header only in a section that has one and only when its item index is -1.
        boolean header = doesSectionHaveHeader(section) && getPositionOfItemInSection(section, position) < 0;
        return header ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and item rows each get sub-type 0, so a subclass creates one holder kind per row
        // kind.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        if (holder instanceof HeaderViewHolder) {
            // The holder's class, not the view type, decides which bind method runs, so each
            // create method must return its matching holder class.
            onBindHeaderViewHolder((HeaderViewHolder) holder, section, 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, getPositionOfItemInSection(section, position), 0);
        }
    }
}
