// A stand-in for the XhsEmoticonsKeyboard library's image loader (sj.keyboard), not the library.
package sj.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows emoticon icons: drawable:// by resource name, assets:// and file:// decoded here, numeric
 * URIs as resource ids; network and content URIs are handed to Glide.
 */
public class ImageLoader implements ImageBase {

    private static volatile ImageLoader instance;
    private Context appContext;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void displayImage(String uriStr, ImageView imageView) throws IOException {
        if (uriStr == null || imageView == null) {
            return;
        }
        Context context = appContext != null ? appContext : imageView.getContext();
        switch (Scheme.ofUri(uriStr)) {
            case DRAWABLE: {
                String name = Scheme.DRAWABLE.crop(uriStr);
                int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (resId == 0) {
                    resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
                }
                if (resId != 0) {
                    imageView.setImageResource(resId);
                }
                return;
            }
            case ASSETS: {
                try (InputStream in = context.getAssets().open(Scheme.ASSETS.crop(uriStr))) {
                    imageView.setImageDrawable(Drawable.createFromStream(in, uriStr));
                }
                return;
            }
            case FILE: {
                Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(uriStr).getPath());
                if (bitmap == null) {
                    throw new IOException("cannot decode " + uriStr);
                }
                imageView.setImageBitmap(bitmap);
                return;
            }
            case HTTP:
            case HTTPS:
            case CONTENT:
                Glide.with(imageView.getContext()).load(uriStr).into(imageView);
                return;
            default:
                if (uriStr.matches("\\d+")) {
                    imageView.setImageResource(Integer.parseInt(uriStr));
                } else {
                    Glide.with(imageView.getContext()).load(uriStr).into(imageView);
                }
        }
    }
}
