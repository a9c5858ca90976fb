// Stand-in for the phone's external-storage documents provider (com.android.externalstorage.documents):
// document ids "primary:<relative path>" over real files under Environment.getExternalStorageDirectory().
// Register with Robolectric.setupContentProvider(ExternalStorageDocuments.class, AUTHORITY).
package com.pelvavex.wapp.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

public class ExternalStorageDocuments extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String ROOT_ID = "primary";
    private static final String[] DEFAULT_PROJECTION = {Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] cols = projection != null ? projection : DEFAULT_PROJECTION;
        MatrixCursor cursor = new MatrixCursor(cols);
        String docId = documentId(uri);
        File file = fileFor(docId);
        if (file == null || !file.exists()) return cursor;
        List<String> segments = uri.getPathSegments();
        if ("children".equals(segments.get(segments.size() - 1))) {
            File[] children = file.listFiles();
            if (children != null) {
                String prefix = docId.endsWith(":") ? docId : docId + "/";
                for (File child : children) addRow(cursor, cols, prefix + child.getName(), child);
            }
        } else {
            addRow(cursor, cols, docId, file);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = fileFor(documentId(uri));
        return file == null || !file.exists() ? null : mimeType(file);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileFor(documentId(uri));
        // Any file is opened, whatever tree the uri names; the platform's documents provider
        // throws SecurityException for a document outside the uri's tree.
        if (file == null || file.isDirectory()) throw new FileNotFoundException("No file for " + uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Insert, delete and update change nothing here and give null or 0, where the platform's
     * documents provider throws UnsupportedOperationException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }

    /** The document id of a document uri, a tree uri (its tree's root) or a children uri. */
    private static String documentId(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() >= 4 && "tree".equals(s.get(0)) && "document".equals(s.get(2))) return s.get(3);
        if (s.size() >= 2 && ("document".equals(s.get(0)) || "tree".equals(s.get(0)))) return s.get(1);
        throw new IllegalArgumentException("Not a document uri: " + uri);
    }

    /** "primary:<relative path>" to its file under external storage; null for other roots. */
    private static File fileFor(String docId) {
        int colon = docId.indexOf(':');
        String root = colon < 0 ? docId : docId.substring(0, colon);
        if (!ROOT_ID.equals(root)) return null;
        String path = colon < 0 ? "" : docId.substring(colon + 1);
        File base = Environment.getExternalStorageDirectory();
        return path.isEmpty() ? base : new File(base, path);
    }

    private static void addRow(MatrixCursor cursor, String[] cols, String docId, File file) {
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            switch (cols[i]) {
                case Document.COLUMN_DOCUMENT_ID: row[i] = docId; break;
                case Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                case Document.COLUMN_MIME_TYPE: row[i] = mimeType(file); break;
                case Document.COLUMN_LAST_MODIFIED: row[i] = file.lastModified(); break;
                case Document.COLUMN_SIZE: row[i] = file.isDirectory() ? null : file.length(); break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
    }

    static String mimeType(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        // Only jpg, png and mp4 get a type here, so a .txt file is application/octet-stream; the
        // platform gives text/plain from its full extension table.
        switch (ext) {
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }
}
