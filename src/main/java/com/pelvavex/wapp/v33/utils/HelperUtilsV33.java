/*
 * Saves a status image or video into the Pictures/Story Saver folder under a time-stamped name and
 * announces it with a notification that opens the saved file. copyFile copies a File straight into
 * STATUS_SAVER_DIR, while saveImgIntoGallery reads the model's content Uri and writes either
 * through a new MediaStore entry on Android Q and later or through a FileOutputStream before that.
 * Both success paths end in showNotification, which on Android O and later first registers the
 * channel whose id the builder uses. The folder constants are static and fixed when the class
 * loads.
 */
package com.pelvavex.wapp.v33.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.pelvavex.wapp.R;
import com.pelvavex.wapp.v33.models.StatusModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class HelperUtilsV33 {
    /**
     * MediaStore RELATIVE_PATH value, Pictures/Story Saver; it names the same folder as
     * STATUS_SAVER_DIR on primary storage and also appears in the notification text.
     */
    public static final String APP_DIR = Environment.DIRECTORY_PICTURES+ File.separator +"Story Saver";
    /**
     * Serves as the channel id in both makeNotificationChannel and the notification builder, so
     * the two must stay the same string.
     */
    public static final String CHANNEL_NAME = "Story Saver Channel" ;

    /**
     * Resolved once from the external storage root; File collapses the doubled and trailing
     * slashes in these literals, so STATUS_SAVER_DIR ends in the Story Saver folder.
     */
    public static File STATUS_SAVER_DIR = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES +
            File.separator + "/Story Saver/");
    /**
     * Status source folders for several app layouts; nothing here checks that they exist.
     */
    public static File STATUS_DIRECTORY = new File(Environment.getExternalStorageDirectory() + File.separator + "/WhatsApp/Media/.Statuses");
    public static File STATUS_DIRECTORY_NEW = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    public static File STATUS_DIRECTORY_WP_Business = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
    public static File STATUS_DIRECTORY_GBWHATSAPP = new File(Environment.getExternalStorageDirectory() + File.separator + "/GBWhatsapp/Media/.statuses");
    public static File RootDirectorywhatsapp = new File(Environment.getExternalStorageDirectory() + "/Story Saver");

    /**
     * The new name depends only on the clock and whether the source ends in .mp4, so a source with
     * any other extension is saved under a .jpg name with its bytes unchanged.
     */
    public static void copyFile(StatusModel statusModel, Context context) {
        // A failed mkdirs only shows a toast; the copy below then fails and its IOException
        // message is shown instead.
        if (!STATUS_SAVER_DIR.exists()) {
            if (!STATUS_SAVER_DIR.mkdirs()) {
                Toast.makeText(context, context.getString(R.string.lbl_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "IMG_" + timeStamp + ".jpg";
        if (statusModel.getFile().getName().endsWith(".mp4")) {
            fileName = "VID_" + timeStamp + ".mp4";
        }

        File file = new File(STATUS_SAVER_DIR + File.separator + fileName);
        try {

            FileUtils.copyFile(statusModel.getFile(), file);
            // FileUtils.copyFile keeps the source date by default, so this resets it to now and
            // the saved copy sorts as newest by date.
            file.setLastModified(System.currentTimeMillis());
            new SingleMediaScannerV33(context, STATUS_SAVER_DIR);
            showNotification(context, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Videos are streamed byte for byte and images are decoded and re-encoded, each under an IMG_
     * or VID_ time-stamped name. Every failure shows a toast and returns before the notification
     * and scan at the end, so those run only after a complete write.
     */
    public static void saveImgIntoGallery(Context context, StatusModel statusModel) {

        String fileType = "IMG_";

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File myFile = null;
        ContentValues values = new ContentValues();

        if (statusModel.getFile().getName().endsWith(".mp4")) {
            fileType = "VID_";
            String fileName = fileType + timeStamp + ".mp4";

            // From R on, the MediaStore branch is taken unconditionally; the else branch covers Q
            // as well as older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                OutputStream outputStream = null;
                InputStream in = null;
                try {
                    // myFile is the path handed to the notification and scan; in this branch the
                    // bytes go through the Uri inserted below.
                    myFile = new File(STATUS_SAVER_DIR + File.separator + fileName);
                    in = context.getContentResolver().openInputStream(statusModel.getUri());
                    Uri uri;
                    ContentResolver resolver = context.getContentResolver();
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, APP_DIR);

                    Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // insert creates the entry in the external video collection under APP_DIR and
                    // returns the Uri the output stream writes into.
                    uri = resolver.insert(collection, values);
                    outputStream = context.getContentResolver().openOutputStream(uri);
                    if (in != null) {
                        int count;
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, which ends the loop; each write is
                        // bounded by the 8192-byte buffer.
                        while ((count = in.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, count);
                        }
                    }
                    outputStream.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // closeQuietly tolerates null streams, since the failure may come before
                    // either one was opened.
                    IOUtils.closeQuietly(in, outputStream);
                    Toast.makeText(context, context.getString(R.string.lbl_problem_to_save_status), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                OutputStream outputStream = null;
                InputStream in = null;
                try {
                    myFile = new File(STATUS_SAVER_DIR + File.separator + fileName);
                    in = context.getContentResolver().openInputStream(statusModel.getUri());
                    Uri uri;
                    ContentResolver resolver = context.getContentResolver();
                    // Q has the relative path. Older releases write straight into STATUS_SAVER_DIR.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.Video.Media.RELATIVE_PATH, APP_DIR);

                        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        uri = resolver.insert(collection, values);
                        outputStream = context.getContentResolver().openOutputStream(uri);
                    } else {
                        // mkdirs makes sure the folder exists, since FileOutputStream cannot
                        // create missing parent directories.
                        STATUS_SAVER_DIR.mkdirs();
                        outputStream = new FileOutputStream(myFile);
                    }
                    if (in != null) {
                        int count;
                        byte[] buffer = new byte[8192];
                        while ((count = in.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, count);
                        }
                    }
                    outputStream.close();
                    in.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    IOUtils.closeQuietly(in, outputStream);
                    Toast.makeText(context, context.getString(R.string.lbl_problem_to_save_status), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        } else {
            String fileName = fileType + timeStamp + ".jpg";

            OutputStream outputStream = null;
            try {
                // The image is decoded to a Bitmap and written again as JPEG at quality 100, so
                // the saved bytes differ from the source even when the input is already a JPEG.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), statusModel.getUri());

                myFile = new File(STATUS_SAVER_DIR + File.separator + fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, APP_DIR);

                    Uri uri;
                    ContentResolver resolver = context.getContentResolver();
                    Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = resolver.insert(collection, values);
                    outputStream = context.getContentResolver().openOutputStream(uri);
                } else {
                    // If mkdirs fails only a toast appears; the FileOutputStream then throws and
                    // the catch reports the save problem.
                    if (!STATUS_SAVER_DIR.exists()) {
                        if (!STATUS_SAVER_DIR.mkdirs()) {
                            Toast.makeText(context, context.getString(R.string.lbl_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                    outputStream = new FileOutputStream(myFile);
                }
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.lbl_problem_to_save_status), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //showing alert notification
        showNotification(context, myFile);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(myFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }

    public static void showNotification(Context context, File mediaFile) {
        //Generate the notification manger to show message to the user
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            makeNotificationChannel(context);
        }



        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority, so the save folder must be covered by that provider.
        Uri photoUrl = FileProvider.getUriForFile(context, "com.pelvavex.wapp.provider", mediaFile);

        Intent shareIntent = new Intent(Intent.ACTION_VIEW);

        if (mediaFile.getName().endsWith(".mp4"))
            shareIntent.setDataAndType(photoUrl, "video/*");
        else
            shareIntent.setDataAndType(photoUrl, "image/*");
        // The read grant lets the receiving viewer open the content Uri without its own storage
        // access.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Intent matching includes the data Uri, so each saved file gets its own PendingIntent
        // despite the shared request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_NAME);
        builder
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setContentTitle(mediaFile.getName())
                .setContentText("File Saved to " + APP_DIR)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id means each save usually adds a new notification instead of replacing the
        // previous one.
        mNotificationManager.notify(new Random().nextInt(), builder.build());
        if (mediaFile.getName().endsWith(".mp4"))
            Toast.makeText(context, context.getString(R.string.lbl_video_saved_to_gallery), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, context.getString(R.string.lbl_image_saved_to_gallery), Toast.LENGTH_SHORT).show();

    }

    /**
     * Runs before every notification; creating a channel whose id already exists leaves its
     * importance unchanged, so repeated calls keep any settings the user changed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void makeNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_NAME, "Saved", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(true);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }
}
