// A stand-in for the XhsEmoticonsKeyboard library's click callback (sj.keyboard), not the library.
package sj.keyboard.interfaces;

/**
 * Told when an emoticon cell is clicked: the cell's item (null for the delete cell), the action
 * type the page was built with, and whether the cell is the delete button.
 */
public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
