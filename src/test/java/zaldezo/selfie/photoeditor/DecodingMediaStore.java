/*
 * A Robolectric shadow for tests that list it in @Config. It makes
 * MediaStore.Images.Media.getBitmap open the uri through the given resolver and decode the bytes
 * with BitmapFactory.
 */
package zaldezo.selfie.photoeditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MediaStore's getBitmap decoding the file, as Android does (Robolectric's gives a blank bitmap). */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaStore {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream even if decoding throws. Bytes that are not a
        // picture give null from BitmapFactory.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
