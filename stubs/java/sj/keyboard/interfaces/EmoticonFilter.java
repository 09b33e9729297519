// A stand-in for the XhsEmoticonsKeyboard library's text filter (sj.keyboard), not the library.
package sj.keyboard.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs on every text change of an EmoticonsEditText and may replace emoticon codes by spans.
 */
public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);

    /** The drawable resource resId, or null when there is none. */
    public static Drawable getDrawableFromAssets(Context context, int resId) {
        try {
            return context.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The drawable called name: a drawable resource of the app of that name, else the asset file
     * of that name; null when neither exists.
     */
    public static Drawable getDrawableFromAssets(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            return getDrawableFromAssets(context, resId);
        }
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }
}
