// A stand-in for the XhsEmoticonsKeyboard library's emoticon pager (sj.keyboard), not the library.
package sj.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

/**
 * Pages through every page of a PageSetAdapter and tells its listener which page set and which
 * page of that set is shown.
 */
public class EmoticonsFuncView extends ViewPager {

    protected PageSetAdapter mPageSetAdapter;
    protected int mCurrentPagePosition;
    private OnEmoticonsPageViewListener mOnEmoticonsPageViewListener;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageChange(position);
                mCurrentPagePosition = position;
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        mPageSetAdapter = adapter;
        mCurrentPagePosition = 0;
        if (adapter != null && adapter.getPageSetEntityList().size() > 0 && mOnEmoticonsPageViewListener != null) {
            PageSetEntity first = adapter.getPageSetEntityList().get(0);
            mOnEmoticonsPageViewListener.playTo(0, first);
            mOnEmoticonsPageViewListener.emoticonSetChanged(first);
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (mPageSetAdapter == null || mPageSetAdapter.getCount() <= 0) {
            return;
        }
        setCurrentItem(mPageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    /** Finds the set holding position and reports the set change and the page within the set. */
    public void checkPageChange(int position) {
        if (mPageSetAdapter == null) {
            return;
        }
        int end = 0;
        for (PageSetEntity pageSetEntity : mPageSetAdapter.getPageSetEntityList()) {
            int start = end;
            end += pageSetEntity.getPageCount();
            if (position < end) {
                if (mOnEmoticonsPageViewListener != null) {
                    boolean setChanged = mCurrentPagePosition < start || mCurrentPagePosition >= end;
                    if (setChanged) {
                        mOnEmoticonsPageViewListener.playTo(position - start, pageSetEntity);
                        mOnEmoticonsPageViewListener.emoticonSetChanged(pageSetEntity);
                    } else {
                        mOnEmoticonsPageViewListener.playBy(mCurrentPagePosition - start, position - start, pageSetEntity);
                    }
                }
                return;
            }
        }
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        mOnEmoticonsPageViewListener = listener;
    }

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
