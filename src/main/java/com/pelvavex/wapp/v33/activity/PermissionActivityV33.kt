/*
 * On Android 11 and later, asks the user to grant read access to a status folder through the
 * system folder picker, then opens HomeTabActivityV33. A button click checks the saved
 * PREF_IS_GRANTED flag. If the flag is not set, folderPermission builds a picker intent that
 * starts at the first status directory that exists, and permissionActivityLauncher receives the
 * chosen tree. An accepted tree URI is saved along with the flag through SPreferenceManager, so
 * later clicks go straight to the home screen. On older versions the click skips the picker
 * entirely.
 */
package com.pelvavex.wapp.v33.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.pelvavex.wapp.R
import com.pelvavex.wapp.databinding.ActivityPermissionv33Binding
import com.pelvavex.wapp.v33.base.BaseActivity
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import com.pelvavex.wapp.v33.utils.SPreferenceManager

class PermissionActivityV33 : BaseActivity() {
    private var binding: ActivityPermissionv33Binding? = null

    private var startDir: String? = null

    private var finalDir: String? = null

    private var isPermissionGranted : Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permissionv33)

        binding?.btnPermission?.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isPermissionGranted = SPreferenceManager.getInstance(this@PermissionActivityV33)?.getBoolean(SPreferenceManager.PREF_IS_GRANTED)
                // If the flag is already true, the click opens the home screen as below. The !!
                // throws if getInstance returns null.
                if (!isPermissionGranted!!) {
                    folderPermission()
                } else {
                    startActivity(Intent(this@PermissionActivityV33, HomeTabActivityV33::class.java))
                    finish()
                }
            } else {
                startActivity(
                    Intent(
                        this@PermissionActivityV33,
                        HomeTabActivityV33::class.java
                    )
                )
                finish()
            }
        }
    }

    /**
     * Registered in a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires; a cancelled picker or a result without data does
     * nothing.
     */
    private val permissionActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (it.data != null) {

                    val treeUri = it.data?.data
                    // Only the WhatsApp ".Statuses" folder is accepted.
                    val isStatusFolder = treeUri?.path?.endsWith(".Statuses") == true
                    if (isStatusFolder) {
                        // Makes the read grant survive process restarts, so the URI string stored
                        // below stays usable on later launches.
                        contentResolver.takePersistableUriPermission(
                            treeUri!!,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        SPreferenceManager.getInstance(this)?.setBoolean(SPreferenceManager.PREF_IS_GRANTED,true)
                        SPreferenceManager.getInstance(this)?.setString(SPreferenceManager.PREF_PATH, treeUri.toString())

                        startActivity(
                            Intent(
                                this@PermissionActivityV33,
                                HomeTabActivityV33::class.java
                            )
                        )
                        finish()
                    } else {
                        val message = getString(R.string.lbl_something_went_wrong)
                        showToast(message)
                    }

                }
            }

        }

    /**
     * Only called from the API 30+ branch, which also covers the API 29 minimum of
     * createOpenDocumentTreeIntent. The directory checks run in order, so the first existing one
     * sets startDir.
     */
    fun folderPermission() {
        if (HelperUtilsV33.STATUS_DIRECTORY_NEW.exists()) startDir =
            "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
        else if (HelperUtilsV33.STATUS_DIRECTORY.exists()) startDir =
            "WhatsApp%2FMedia%2F.Statuses"
        else if (HelperUtilsV33.STATUS_DIRECTORY_WP_Business.exists()) startDir =
            "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses"
        else if (HelperUtilsV33.STATUS_DIRECTORY_GBWHATSAPP.exists()) startDir =
            "GBWhatsApp%2FMedia%2F.Statuses" else {
            val message = getString(R.string.err_wtsapp_not_installed)
            showToast(message)
        }
        val sm = getSystemService(Context.STORAGE_SERVICE) as StorageManager

        val intent = sm.primaryStorageVolume.createOpenDocumentTreeIntent()
        var uri = intent.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI)

        // Turn the volume root URI into a document URI pointing at the status folder.
        var uriString = uri.toString()
        // Example: an initial URI ending in .../root/X becomes .../document/X, followed by "%3A"
        // and startDir.
        uriString = uriString.replace("/root/", "/document/")
        // When no directory exists, startDir keeps its earlier value or stays null, which gives an
        // empty suffix; the picker still launches after the toast.
        uriString += "%3A${startDir ?: ""}"
        finalDir = uriString
        uri = Uri.parse(finalDir)
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
        permissionActivityLauncher.launch(intent)
    }
}
