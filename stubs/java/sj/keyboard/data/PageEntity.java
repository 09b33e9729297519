// A stand-in for the XhsEmoticonsKeyboard library's page model (sj.keyboard), not the library.
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/**
 * One page of the emoticon pager. Its view is made by its PageViewInstantiateListener and may be
 * cached on it (setRootView).
 */
public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {

    protected final String uuid = UUID.randomUUID().toString();
    protected View mRootView;
    protected PageViewInstantiateListener mPageViewInstantiateListener;

    public void setIPageViewInstantiateItem(PageViewInstantiateListener listener) {
        mPageViewInstantiateListener = listener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public String getUuid() {
        return uuid;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        if (mPageViewInstantiateListener != null) {
            return mPageViewInstantiateListener.instantiateItem(container, position, this);
        }
        return getRootView();
    }
}
