/*
 * Grid adapter for one page of emoticons. The constructor copies the page's items and pads them
 * with nulls up to lines times rows, so every grid slot exists even when the page is short.
 * getView recycles cells through a ViewHolder kept in the view tag and hands all binding to an
 * EmoticonDisplayListenerNew, which also learns whether a cell is the delete-button position.
 * updateUI sizes a cell from its container's height, clamped between a minimum and a maximum item
 * height. updateData fills the first empty slot with a new entity.
 */
package com.zenvetia.core.ui.emoji;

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

public class MelsanorEmojiAdapter<T> extends BaseAdapter {

    protected EmoticonPageEntity mEmoticonPageEntity;
    protected Context mContext;
    protected LayoutInflater mInflater;

    protected EmoticonClickListener mOnEmoticonClickListener;
    //数据列表
    protected ArrayList<T> mData = new ArrayList<>();

    protected EmoticonDisplayListenerNew<T> mOnDisPlayListener;

    //默认的 表情大小
    protected final int mDefalutItemHeight;
    //item 高度
    protected int mItemHeight;
    //     item 最大高度
    protected int mItemHeightMax;
    //     item 最小高度
    protected int mItemHeightMin;
    //item最大高度与item高度 比例，mItemHeightMax = mItemHeight * mItemHeightMaxRatio;
    protected double mItemHeightMaxRatio;
    /**
     * Default ratio, so the maximum cell height starts at twice the item height.
     */
    protected final int DEF_HEIGHTMAXTATIO = 2;
    //删除按钮布局 当前第几个
    protected int mDelbtnPosition;

    public MelsanorEmojiAdapter(Context context, EmoticonPageEntity<T> emoticonSetEntity, EmoticonClickListener onEmoticonClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mEmoticonPageEntity = emoticonSetEntity;
        mOnEmoticonClickListener = onEmoticonClickListener;
        mItemHeightMaxRatio = DEF_HEIGHTMAXTATIO;
        // -1 matches no position, so no cell is treated as the delete button until
        // setDelbtnPosition is called.
        mDelbtnPosition = -1;

        // getDimension returns pixels, truncated here to int; updateUI compares mItemHeight
        // against this value to decide whether to resize the image view.
        mDefalutItemHeight = (int) mContext.getResources().getDimension(R.dimen.item_emoticon_size_default);
        mItemHeight = mDefalutItemHeight;

        // mData must be filled before checkDelBtn, because the padding loop counts from the
        // current getCount().
        mData.addAll(emoticonSetEntity.getEmoticonList());
        checkDelBtn(emoticonSetEntity);
    }


    /**
     * 用null填充至整页数量（行数 * 列数）
     *
     * @param emoticonSetEntity
     */
    private void checkDelBtn(EmoticonPageEntity emoticonSetEntity) {
        // Example: 3 lines by 7 rows gives 21 slots, so 18 emoticons get 3 trailing nulls; a list
        // already at or above the count is left unchanged.
        int count = emoticonSetEntity.getLine() * emoticonSetEntity.getRow();
            while (getCount() < count) {
                mData.add(null);
            }
    }

    /**
     * 用entity替换第一个空位
     *
     * @param entity
     */
    public void updateData(EmoticonEntity entity) {
        // If no null slot is found, pos stays 0 and the entity is inserted at the front, making
        // the list one longer; otherwise the null is removed and the entity takes its place,
        // keeping the size.
        int pos = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (null == mData.get(i)) {
                pos = i;
                mData.remove(i);
                break;
            }
        }
        mData.add(pos, (T) entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mData ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched for its children; a reused view already
        // carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout params of the XML root, so the cell
            // takes the grid's default params.
            convertView = mInflater.inflate(com.zenvetia.core.R.layout.item_emoticon_new, null);
            holder.rootView = convertView;
            holder.ly_root = (LinearLayout) convertView.findViewById(com.zenvetia.core.R.id.ly_root);
            holder.iv_emoticon = (ImageView) convertView.findViewById(com.zenvetia.core.R.id.iv_emoticon);
            holder.tv_emojiName = (TextView) convertView.findViewById(com.zenvetia.core.R.id.melsanor_emoji_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, parent, holder);


        return convertView;
    }


    protected void bindView(int position, ViewGroup parent, MelsanorEmojiAdapter.ViewHolder holder) {
        // Without a display listener nothing is bound, so a recycled cell keeps whatever it showed
        // before.
        if (null != mOnDisPlayListener) {
            T t = mData.get(position);
            // The last argument is the same test as isDelBtn.
            mOnDisPlayListener.onBindView(position, parent, holder, t, position == mDelbtnPosition);
        }
    }

    protected boolean isDelBtn(int position) {
        return position == mDelbtnPosition;
    }


    protected void updateUI(MelsanorEmojiAdapter.ViewHolder vh, ViewGroup parent) {
        //判断屏幕尺寸，大切换条目高度，适配
        if (mDefalutItemHeight != mItemHeight) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            vh.iv_emoticon.setLayoutParams(lp);
        }
        // A zero max or min counts as unset: the first call fills them from the current item
        // height and ratio, and later calls keep those values, so changing the item height
        // afterwards no longer moves the clamp unless the bounds are set again.
        mItemHeightMax = 0 != mItemHeightMax ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = 0 != mItemHeightMin ? mItemHeightMin : mItemHeight;
        // Height per line comes from the measured height of the grid's parent, and the int
        // division happens before widening to double. Example: item height 60 and ratio 2 give
        // bounds 60 to 120; a 300 px container with 3 lines gives 100, used as is, while a 120 px
        // one gives 40, raised to 60.
        double eachHeight = ((View) parent.getParent()).getMeasuredHeight() / mEmoticonPageEntity.getLine();
        int h = Math.max(Math.min((int) eachHeight, mItemHeightMax), mItemHeightMin);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        vh.ly_root.setLayoutParams(lp);
    }

    /*-------------------------setter 方法-----------------------*/
    public void setOnDisPlayListener(EmoticonDisplayListenerNew<T> onDisPlayListener) {
        mOnDisPlayListener = onDisPlayListener;
    }

    /**
     * Only takes effect while mItemHeightMax is still 0, since updateUI keeps a non-zero maximum.
     */
    public void setItemHeightMaxRatio(double itemHeightMaxRatio) {
        mItemHeightMaxRatio = itemHeightMaxRatio;
    }

    public void setItemHeightMax(int itemHeightMax) {
        mItemHeightMax = itemHeightMax;
    }

    public void setItemHeightMin(int itemHeightMin) {
        mItemHeightMin = itemHeightMin;
    }

    /**
     * Resizes the image view only when the value differs from the default size; see updateUI.
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setDelbtnPosition(int delbtnPosition) {
        mDelbtnPosition = delbtnPosition;
    }

    /**
     * Holds a cell's views so getView can reuse a convertView without looking them up again, and
     * is passed to the display listener for binding.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_emoticon;
        public LinearLayout ly_root;
        public TextView tv_emojiName;
    }
}
