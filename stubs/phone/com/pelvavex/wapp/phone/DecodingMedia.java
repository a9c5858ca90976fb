// Stand-in for the phone's MediaStore.Images.Media.getBitmap: decodes the image that the content
// resolver serves, as a phone does (Robolectric's own shadow hands out a blank bitmap).
// Register with @Config(shadows = DecodingMedia.class).
package com.pelvavex.wapp.phone;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class DecodingMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
