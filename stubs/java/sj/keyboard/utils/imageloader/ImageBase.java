// A stand-in for the XhsEmoticonsKeyboard library's image source schemes (sj.keyboard), not the library.
package sj.keyboard.utils.imageloader;

import android.widget.ImageView;

import java.io.IOException;
import java.util.Locale;

/**
 * Something that shows an image given by URI ("drawable://name", "assets://path",
 * "file:///path", "http://...", "content://...") in an ImageView.
 */
public interface ImageBase {

    void displayImage(String uriStr, ImageView imageView) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"),
        DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /** The scheme uri starts with; UNKNOWN for null or any other. */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /** path with this scheme's prefix: DRAWABLE.toUri("emoji_1") is "drawable://emoji_1". */
        public String toUri(String path) {
            return uriPrefix + path;
        }

        /** uri without this scheme's prefix; the prefix must be there. */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
