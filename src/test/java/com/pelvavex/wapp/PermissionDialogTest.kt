/*
 * Builds the API 33 permission activity and constructs a PermissionDialog with a message, a title
 * and two listeners. It checks that construction alone shows the dialog with that text, and that
 * each button reaches its own listener.
 */
package com.pelvavex.wapp

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelvavex.wapp.utils.PermissionDialog
import com.pelvavex.wapp.v33.activity.PermissionActivityV33
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    @Test
    fun constructingShowsTheDialogAndEachButtonCallsItsListener() {
        val activity = Robolectric.buildActivity(PermissionActivityV33::class.java).setup().get()
        val calls = mutableListOf<String>()
        // Each call makes a new dialog and finds it through ShadowDialog as the latest one shown,
        // because the test keeps no reference to it and clicking a button dismisses its dialog.
        fun show(): AlertDialog {
            PermissionDialog(activity, { _, _ -> calls += "ok" }, { _, _ -> calls += "cancel" }, "Allow storage", "Storage")
            return ShadowDialog.getLatestDialog() as AlertDialog
        }

        val dialog = show()
        assertTrue(dialog.isShowing)
        assertEquals("Allow storage", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Storage", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        show().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Button clicks reach the listeners as main-looper messages, so calls stays empty until
        // the looper is idled; after that it must read ok before cancel, in click order.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok", "cancel"), calls)
    }
}
