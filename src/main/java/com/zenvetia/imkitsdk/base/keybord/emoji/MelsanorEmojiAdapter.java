/*
 * Adapter for one grid page of named emoticons. The constructor copies the page's emoticons and
 * pads the list with nulls up to lines × columns, so every grid cell has a slot. getView inflates
 * or reuses a cell and leaves all drawing to displayListener. addEmoticon fills the first empty
 * slot. adjustLayout sizes a cell from the grid parent's height, clamped between minHeight and
 * maxHeight; the selection and size fields are set from outside through the setters.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyboard.view.R;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * 带名称的表情数据适配器，有大图
 * 多页由 PageSetAdapter管理， 1页由EmojiPageViewNew管理
 */
public class MelsanorEmojiAdapter<T> extends BaseAdapter {

    public final int typeCount = 2;

    /**
     * Read once from the dimension resource. itemSize starts equal to it, so adjustLayout leaves
     * the image's layout params alone until setItemSize gives a different value.
     */
    public final int defaultSize;
    public int itemSize;

    public EmoticonPageEntity pageEntity;
    public ArrayList<T> emoticonList = new ArrayList<>();
    public LayoutInflater inflater;
    public EmoticonDisplayListenerNew<T> displayListener;
    public EmoticonClickListener itemClickListener;
    public Context context;

    /**
     * Multiplies itemSize to give the default maxHeight in adjustLayout.
     */
    public double scaleFactor;
    /**
     * Zero means unset; adjustLayout then resolves maxHeight and minHeight from itemSize and
     * stores them back.
     */
    public int maxHeight;
    public int minHeight;
    /**
     * -1 matches no position, since grid positions start at 0, so no cell is selected by default.
     */
    public int selectedPosition = -1;

    /**
     * Built reflectively through newInstance, so this must stay the only public constructor and
     * keep the (Context, page entity, click listener) parameter order.
     */
    public MelsanorEmojiAdapter(Context context, EmoticonPageEntity<T> pageEntity, EmoticonClickListener onEmoticonClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageEntity = pageEntity;
        this.itemClickListener = onEmoticonClickListener;
        // With the default of 2, an itemSize of 60 gives a maxHeight of 120 unless setMaxHeight is
        // called first.
        scaleFactor = 2d;
        defaultSize = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_default);
        itemSize = defaultSize;
        emoticonList.addAll(pageEntity.getEmoticonList());
        // Runs after the copy, so only the cells left over become null placeholders.
        padWithEmptyCells(pageEntity);
    }

    private void padWithEmptyCells(EmoticonPageEntity pageEntity) {
        // Example: 2 lines × 4 columns gives 8; with 5 emoticons, 3 nulls are added. A list
        // already longer than capacity is left as is.
        int capacity = pageEntity.getLine() * pageEntity.getRow();
        while (getCount() < capacity) {
            emoticonList.add(null);
        }
    }

    /**
     * Example: [a, b, null, null] plus e removes the null at 2 and inserts there, giving [a, b, e,
     * null]. With no null, index stays 0: [a, b] becomes [e, a, b] and the list grows.
     */
    public void addEmoticon(EmoticonEntity emoticonEntity) {
        int index = 0;
        for (int i = 0; i < emoticonList.size(); i++) {
            if (emoticonList.get(i) == null) {
                emoticonList.remove(i);
                index = i;
                break;
            }
        }
        // Unchecked cast: the entity is stored as T without a type check.
        emoticonList.add(index, (T) emoticonEntity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emoticonList == null ? 0 : emoticonList.size();
    }

    @Override
    public Object getItem(int position) {
        return emoticonList == null ? null : emoticonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(com.zenvetia.imkitsdk.R.layout.item_emoticon_new, null);
            viewHolder.rootView = convertView;
            viewHolder.layoutRoot = convertView.findViewById(com.zenvetia.imkitsdk.R.id.ly_root);
            viewHolder.emoticonImage = convertView.findViewById(com.zenvetia.imkitsdk.R.id.iv_emoticon);
            viewHolder.nameText = convertView.findViewById(com.zenvetia.imkitsdk.R.id.melsanor_emoji_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, parent, viewHolder);
        return convertView;
    }

    public void bindView(final int position, ViewGroup parent, ViewHolder viewHolder) {
        // With no display listener set, the cell keeps whatever the inflated or recycled view
        // already shows.
        if (displayListener != null) {
            displayListener.onEmoticonDisplay(position, parent, viewHolder, emoticonList.get(position), isSelected(position));
        }
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    public static class ViewHolder {

        public LinearLayout layoutRoot;
        public ImageView emoticonImage;
        public TextView nameText;
        public View rootView;

    }

    public void adjustLayout(ViewHolder viewHolder, ViewGroup parent) {
        //item 适配
        if (defaultSize != itemSize) {
            viewHolder.emoticonImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemSize));
        }

        // Example: itemSize 60 and scaleFactor 2 resolve to max 120 and min 60. Because the
        // results are stored, a later setItemSize no longer changes them.
        this.maxHeight = maxHeight != 0 ? maxHeight : (int) (this.itemSize * scaleFactor);
        this.minHeight = minHeight != 0 ? minHeight : itemSize;
        // Uses the grid parent's parent, which must be a View. Example: measured height 300 over 2
        // lines gives a target of 150, clamped to 120. Before measurement the height is 0, so the
        // cell gets minHeight.
        int target = ((View) parent.getParent()).getMeasuredHeight() / pageEntity.getLine();
        int height = Math.max(Math.min(target, this.maxHeight), minHeight);
        viewHolder.layoutRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, height));
    }

    public void setDisplayListener(EmoticonDisplayListenerNew<T> displayListener) {
        this.displayListener = displayListener;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
    }


}
