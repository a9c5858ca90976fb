/*
 * Copies media into a user-chosen save folder and then asks the system media scanner to index the
 * new file. transfer copies an existing File under its own name, while copyFileFromUri streams the
 * content behind a Uri into a new time-stamped JPEG name; both read the folder from the "storage"
 * shared preference, which defaults to "Story Saver" under the external storage root.
 */
package com.pelvavex.wapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class HelperMethods {

    /**
     * The preference value is used as a plain prefix before the file name, so it must end with a
     * separator, as the default does; the scan below rebuilds the same string so it names exactly
     * the copied path.
     */
    public static void transfer(Context context, File f) throws IOException {
        String baseUrl = Environment.getExternalStorageDirectory().getAbsolutePath();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String storage = prefs.getString("storage", baseUrl + "/Story Saver/");
        copyFile(context, f, new File(storage + f.getName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{storage + f.getName()}, null, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(storage + f.getName())));
            context.sendBroadcast(intent);
        }

    }

    /**
     * Passing false for preserveFileDate gives the copy the current modification time instead of
     * the source's; commons-io creates missing parent folders and overwrites an existing
     * destination.
     */
    private static void copyFile(Context context, File source, File destination) throws IOException {
        FileUtils.copyFile(source, destination, false);
    }

    /**
     * Returns true once every byte is written and a scan requested, and false on any exception,
     * including a stream the resolver can't open. The name is precise only to the second, so two
     * saves in the same second target one file and the later write replaces it.
     */
    public static boolean copyFileFromUri(Context context, boolean isAppInstalled, Uri contentImage) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String baseUrl = Environment.getExternalStorageDirectory().getAbsolutePath();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String storage = prefs.getString("storage", baseUrl + "/Story Saver/");
        File destination = new File(storage + "IMG_" + timeStamp + ".jpg");
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            inputStream = context.getContentResolver().openInputStream(contentImage);

            output = new FileOutputStream(destination);
            Log.i("Download Status: ", "Output Stream Opened successfully");
            byte data[] = new byte[1000];
            int count;
            // read returns -1 only at end of stream, so the loop copies every chunk of at most
            // 1000 bytes.
            while ((count = inputStream.read(data, 0, 1000)) >= 0) {
                output.write(data, 0, count);
            }
            output.close();
            inputStream.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(context, new String[]{destination.getAbsolutePath()}, null, null);
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(destination));
                context.sendBroadcast(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Either stream may be null or still open here; closeQuietly skips nulls and swallows
            // close errors, and a partly written file stays on disk.
            IOUtils.closeQuietly(inputStream, output);
            return false;
        }
    }
}
