// A stand-in for the XhsEmoticonsKeyboard library's tab bar (sj.keyboard), not the library.
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.keyboard.view.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageLoader;

/**
 * A scrolling row of one icon a page set (in the LinearLayout R.id.ly_tool); a click asks the
 * listener to show that set, and the shown set's icon is highlighted.
 */
public class EmoticonsToolBarView extends RelativeLayout {

    protected final LinearLayout lyTool;
    protected final List<View> mToolBtnList = new ArrayList<>();
    protected final int mBtnWidth;
    private OnToolBarItemClickListener mItemClickListeners;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBtnWidth = EmoticonsKeyboardUtils.dip2px(context, 50);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        lyTool = new LinearLayout(context);
        lyTool.setId(R.id.ly_tool);
        lyTool.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(lyTool, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EmoticonsKeyboardUtils.dip2px(context, 40)));
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        ImageView icon = new ImageView(getContext());
        int pad = EmoticonsKeyboardUtils.dip2px(getContext(), 8);
        icon.setPadding(pad, pad, pad, pad);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            ImageLoader.getInstance().displayImage(pageSetEntity.getIconUri(), icon);
        } catch (IOException e) {
            e.printStackTrace();
        }
        icon.setTag(pageSetEntity);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListeners != null) {
                    mItemClickListeners.onToolBarItemClick(pageSetEntity);
                }
            }
        });
        lyTool.addView(icon, new LinearLayout.LayoutParams(mBtnWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        mToolBtnList.add(icon);
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < lyTool.getChildCount(); i++) {
            View child = lyTool.getChildAt(i);
            Object tag = child.getTag();
            boolean selected = tag instanceof PageSetEntity && ((PageSetEntity) tag).getUuid().equals(uuid);
            child.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        mItemClickListeners = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
