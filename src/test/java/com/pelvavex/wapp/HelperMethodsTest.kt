package com.pelvavex.wapp

import android.preference.PreferenceManager
import android.provider.DocumentsContract
import com.pelvavex.wapp.utils.HelperMethods
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HelperMethodsTest {
    @Before
    fun setUp() = Phone.setUp()

    private fun chooseStorage(folder: File) =
        PreferenceManager.getDefaultSharedPreferences(Phone.app).edit().putString("storage", "$folder/").commit()

    @Test
    fun transferCopiesIntoTheDefaultOrChosenFolderAndScans() {
        val status = File(Phone.external, "a.jpg").apply { writeText("status") }
        HelperMethods.transfer(Phone.app, status)
        assertEquals("status", File(Phone.external, "Story Saver/a.jpg").readText())

        val chosen = File(Phone.external, "Chosen")
        chooseStorage(chosen)
        HelperMethods.transfer(Phone.app, status)
        assertEquals("status", File(chosen, "a.jpg").readText())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("$chosen/a.jpg"))
    }

    @Test
    fun copyFileFromUriWritesTheContentIntoTheChosenFolder() {
        val chosen = File(Phone.external, "Chosen").apply { mkdirs() }
        chooseStorage(chosen)
        val video = Phone.video(File(Phone.grantStatuses(), "b.mp4"))
        val uri = DocumentsContract.buildDocumentUriUsingTree(
            Phone.tree(Phone.STATUSES), "primary:${Phone.STATUSES}/b.mp4")

        HelperMethods.copyFileFromUri(Phone.app, true, uri)
        assertArrayEquals(video.readBytes(), File(chosen, "Story Saver").readBytes())
    }
}
