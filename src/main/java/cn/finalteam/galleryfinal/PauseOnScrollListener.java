package cn.finalteam.galleryfinal;

import android.widget.AbsListView;

/**
 * Pauses image loading while the picker's grid flings. Callers may hand in none (null).
 */
public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {

    public abstract void resume();

    public abstract void pause();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
