// A stand-in for the XhsEmoticonsKeyboard library's page factory (sj.keyboard), not the library.
package sj.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

import sj.keyboard.data.PageEntity;

/**
 * Builds (or returns the cached) view of one page of the emoticon pager.
 */
public interface PageViewInstantiateListener<T extends PageEntity> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
