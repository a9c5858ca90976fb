package com.pelvavex.wapp.v33.models

import android.net.Uri
import java.io.File

/**
 * One status file: a title for the row, its path, the file itself and the uri it is read from.
 */
data class StatusModel(val title: String, val path: String?, val file: File, val uri: Uri?)
