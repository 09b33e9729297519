// A stand-in for the XhsEmoticonsKeyboard library's emoticon span (sj.keyboard), not the library.
package sj.keyboard.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The span an EmoticonFilter puts over an emoticon code to draw its icon.
 */
public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Drawable drawable) {
        super(drawable);
    }
}
