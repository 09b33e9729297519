// A stand-in for the XhsEmoticonsKeyboard library's cell binder (sj.keyboard), not the library.
package sj.keyboard.interfaces;

import android.view.ViewGroup;

import sj.keyboard.adpater.EmoticonsAdapter;

/**
 * Binds one cell of an EmoticonsAdapter page: the item (null for padding and the delete cell) and
 * whether the cell is the delete button.
 */
public interface EmoticonDisplayListener<T> {
    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, T t, boolean isDelBtn);
}
