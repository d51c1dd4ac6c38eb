/*
 * Parses url into a Uri and hands it to the view's setImageURI, with no checks.
 */
package prideno.com.flapprototipo.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {
    public static void loadImagemFresco(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }
}
