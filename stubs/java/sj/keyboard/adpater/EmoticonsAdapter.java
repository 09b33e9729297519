// A stand-in for the XhsEmoticonsKeyboard library's grid page adapter (sj.keyboard), not the library.
package sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.keyboard.view.R;

import java.io.IOException;
import java.util.ArrayList;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.utils.imageloader.ImageLoader;

/**
 * The cells of one grid page: the page's emoticons, padded with empty cells to line x row, and the
 * delete cell where the page's DelBtnStatus puts it. A display listener binds each cell; without
 * one, the cell shows the emoticon's icon and a click goes to the click listener.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final EmoticonPageEntity mEmoticonPageEntity;
    protected final ArrayList<T> mData = new ArrayList<>();
    protected final int mDefalutItemHeight;
    protected int mItemHeight;
    protected int mDelbtnPosition = -1;
    protected EmoticonDisplayListener mOnDisPlayListener;
    protected EmoticonClickListener mOnEmoticonClickListener;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        mContext = context;
        mEmoticonPageEntity = emoticonPageEntity;
        mOnEmoticonClickListener = onEmoticonClickListener;
        mDefalutItemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_default);
        mItemHeight = mDefalutItemHeight;
        if (emoticonPageEntity.getEmoticonList() != null) {
            mData.addAll(emoticonPageEntity.getEmoticonList());
        }
        checkDelBtn(emoticonPageEntity);
    }

    private void checkDelBtn(EmoticonPageEntity entity) {
        EmoticonPageEntity.DelBtnStatus delBtnStatus = entity.getDelBtnStatus();
        if (EmoticonPageEntity.DelBtnStatus.GONE.equals(delBtnStatus)) {
            return;
        }
        if (EmoticonPageEntity.DelBtnStatus.FOLLOW.equals(delBtnStatus)) {
            mDelbtnPosition = getCount();
            mData.add(null);
        } else if (EmoticonPageEntity.DelBtnStatus.LAST.equals(delBtnStatus)) {
            int max = entity.getLine() * entity.getRow();
            while (getCount() < max) {
                mData.add(null);
            }
            mDelbtnPosition = getCount() - 1;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Builds the cell in code in this stub, where the library inflates it from its
            // emoticon item layout.
            LinearLayout root = new LinearLayout(mContext);
            root.setGravity(Gravity.CENTER);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            ImageView icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int size = mDefalutItemHeight * 2 / 3;
            root.addView(icon, new LinearLayout.LayoutParams(size, size));
            viewHolder.rootView = root;
            viewHolder.ly_root = root;
            viewHolder.iv_emoticon = icon;
            root.setTag(viewHolder);
            convertView = root;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, parent, viewHolder);
        if (mItemHeight != mDefalutItemHeight) {
            viewHolder.ly_root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(int position, ViewGroup parent, ViewHolder viewHolder) {
        final boolean isDelBtn = isDelBtn(position);
        final Object item = mData.get(position);
        if (mOnDisPlayListener != null) {
            mOnDisPlayListener.onBindView(position, parent, viewHolder, item, isDelBtn);
            return;
        }
        if (item == null && !isDelBtn) {
            viewHolder.iv_emoticon.setImageDrawable(null);
            viewHolder.rootView.setOnClickListener(null);
            return;
        }
        if (item instanceof EmoticonEntity) {
            try {
                ImageLoader.getInstance().displayImage(((EmoticonEntity) item).getIconUri(), viewHolder.iv_emoticon);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (isDelBtn) {
            viewHolder.iv_emoticon.setImageResource(android.R.drawable.ic_input_delete);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    mOnEmoticonClickListener.onEmoticonClick(item, 0, isDelBtn);
                }
            }
        });
    }

    protected boolean isDelBtn(int position) {
        return position == mDelbtnPosition;
    }

    public void setOnDisPlayListener(EmoticonDisplayListener displayListener) {
        mOnDisPlayListener = displayListener;
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
    }
}
