/*
 * Tests the permission screen, which asks for the statuses folder through the system folder
 * picker, with storage shadowed by PhoneStorageManager. tapGrant opens the screen and taps the
 * grant button, and pick answers the picker it launched with a chosen tree. The tests cover the
 * right folder (saved, granted, home opened), a wrong folder, a missing statuses folder and a
 * start with access already granted.
 */
package com.pelvavex.wapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.recyclerview.widget.RecyclerView
import com.pelvavex.wapp.phone.PhoneStorageManager
import com.pelvavex.wapp.v33.activity.HomeTabActivityV33
import com.pelvavex.wapp.v33.activity.PermissionActivityV33
import com.pelvavex.wapp.v33.utils.HelperUtilsV33
import com.pelvavex.wapp.v33.utils.SPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneStorageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PermissionActivityV33Test {
    @Before
    fun setUp() = Phone.setUp()

    private fun tapGrant(): PermissionActivityV33 {
        val activity = Robolectric.buildActivity(PermissionActivityV33::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btnPermission).performClick()
        return activity
    }

    private fun pick(activity: PermissionActivityV33, tree: Uri): Intent {
        // nextStartedActivityForResult consumes the picker request, and feeding the result back on
        // that same intent lets the activity match it to its request code.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(tree))
        return picker
    }

    @Test
    fun pickedStatusesTreeIsKeptAndOpensHome() {
        Phone.image(File(HelperUtilsV33.STATUS_DIRECTORY_NEW, "a.png"))
        Phone.video(File(HelperUtilsV33.STATUS_DIRECTORY_NEW, "b.mp4"))
        val activity = tapGrant()
        val tree = Phone.tree(Phone.STATUSES)
        val picker = pick(activity, tree)

        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        // The picker starts at the statuses folder, given as a document uri with its path
        // percent-encoded.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3A" +
            "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses",
            picker.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI).toString())
        val prefs = SPreferenceManager.getInstance(activity)!!
        assertTrue(prefs.getBoolean("isGranted"))
        assertEquals(tree.toString(), prefs.getString("PATH", null))
        // The tree's read permission is persisted, so access outlasts this process.
        assertTrue(activity.contentResolver.persistedUriPermissions.any { it.uri == tree && it.isReadPermission })
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeTabActivityV33::class.java.name, home.component!!.className)
        assertTrue(activity.isFinishing)
        // The home screen it opens lists the picked tree's image and video in their tabs.
        val tabs = Robolectric.buildActivity(HomeTabActivityV33::class.java, home).setup().get().supportFragmentManager.fragments
        // Only two tab fragments exist, the shown page and its neighbour under the pager's default
        // offscreen limit, and each lists the one file of its kind.
        assertEquals(listOf(1, 1), tabs.map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount })
    }

    @Test
    fun otherFolderToastsAndStays() {
        // The statuses folder exists here, so the tap does not end at the not-installed toast and
        // the picker can be answered.
        HelperUtilsV33.STATUS_DIRECTORY.mkdirs()
        val activity = tapGrant()
        pick(activity, Phone.tree("Download"))

        assertEquals(activity.getString(R.string.lbl_something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(SPreferenceManager.getInstance(activity)!!.getBoolean("isGranted"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noStatusFolderToastsNotInstalled() {
        val activity = tapGrant()
        // Without any statuses folder made in this test, the tap ends with this toast.
        assertEquals(activity.getString(R.string.err_wtsapp_not_installed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun laterStartWithAccessGrantedOpensHome() {
        Phone.grantStatuses()
        // grantStatuses puts access in place before the screen starts, so the tap goes straight on
        // to home.
        val activity = tapGrant()
        assertEquals(HomeTabActivityV33::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
