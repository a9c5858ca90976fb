/*
 * Asks the platform media scanner to index one file so it shows up in media queries. Each instance
 * handles a single file, and its work happens in the connection callbacks after the constructor
 * returns.
 */
package com.pelvavex.wapp.v33.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Connects to the media scanner, scans one file once connected and disconnects when the scan
 * completes.
 */
public class SingleMediaScannerV33 implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection mMs;
    private final File mFile;

    public SingleMediaScannerV33(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner go by the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
    }
}
