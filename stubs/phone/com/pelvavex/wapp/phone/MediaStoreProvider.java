// Stand-in for the phone's media store (authority "media"): insert into the images/video
// collections creates DISPLAY_NAME under RELATIVE_PATH in external storage; openFile opens it.
// Register with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package com.pelvavex.wapp.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MediaStoreProvider extends ContentProvider {
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Uri, File> files = new ConcurrentHashMap<>();
    private final Map<Uri, String> types = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> s = uri.getPathSegments();
        String defaultDir;
        if (s.contains("images")) defaultDir = Environment.DIRECTORY_PICTURES;
        else if (s.contains("video")) defaultDir = Environment.DIRECTORY_MOVIES;
        else return null;
        String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) name = String.valueOf(System.currentTimeMillis());
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File dir = new File(Environment.getExternalStorageDirectory(),
                relative == null || relative.isEmpty() ? defaultDir : relative);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File file = uniqueFile(dir, name);
        try {
            if (!file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        Uri item = ContentUris.withAppendedId(uri, nextId.getAndIncrement());
        files.put(item, file);
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if (mime != null) types.put(item, mime);
        return item;
    }

    /** Like the media store, "a.jpg" taken becomes "a (1).jpg". */
    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot <= 0 ? name : name.substring(0, dot);
        String ext = dot <= 0 ? "" : name.substring(dot);
        for (int n = 1; file.exists(); n++) file = new File(dir, base + " (" + n + ")" + ext);
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(uri);
        if (file == null) throw new FileNotFoundException("No media item " + uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) { return types.get(uri); }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Queries give null here, while the platform's media store answers with a cursor over its
        // items, including inserted ones.
        return null;
    }

    /**
     * Delete removes neither the file nor the entry, unlike the media store, which deletes the
     * item.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
