/*
 * Tests HelperMethods' two save paths on the Robolectric phone. transfer copies a file into the
 * default or the user-chosen folder and has it scanned. copyFileFromUri saves statuses read
 * through a content uri under timestamped names.
 */
package com.pelvavex.wapp

import android.preference.PreferenceManager
import com.pelvavex.wapp.utils.HelperMethods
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

    /**
     * Writes the storage preference with a trailing slash, as a folder prefix. commit is
     * synchronous, so the next call already reads the new folder.
     */
    private fun chooseStorage(folder: File) =
        PreferenceManager.getDefaultSharedPreferences(Phone.app).edit().putString("storage", "$folder/").commit()

    @Test
    fun transferCopiesIntoTheDefaultOrChosenFolderAndScans() {
        val status = File(Phone.external, "a.jpg").apply { writeText("status") }
        HelperMethods.transfer(Phone.app, status)
        // Without a storage preference, the copy lands in a Story Saver folder under external
        // storage and keeps the file name.
        assertEquals("status", File(Phone.external, "Story Saver/a.jpg").readText())

        val chosen = File(Phone.external, "Chosen")
        chooseStorage(chosen)
        HelperMethods.transfer(Phone.app, status)
        assertEquals("status", File(chosen, "a.jpg").readText())
        // ShadowMediaScannerConnection records the paths given to scanFile, so this shows the copy
        // in the chosen folder was scanned.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("$chosen/a.jpg"))
    }

    @Test
    fun copyFileFromUriKeepsEachSaveInTheChosenFolder() {
        val chosen = File(Phone.external, "Chosen").apply { mkdirs() }
        chooseStorage(chosen)
        val statuses = Phone.grantStatuses()
        for (name in listOf("a.jpg", "b.jpg")) {
            File(statuses, name).writeText(name)
            HelperMethods.copyFileFromUri(Phone.app, true, Phone.statusUri(name))
            // The next save falls in a later second, as a user's next tap does.
            val second = System.currentTimeMillis() / 1000
            while (System.currentTimeMillis() / 1000 == second) Thread.sleep(10)
        }
        // The names differ only by their timestamp, so sorting by name gives save order and the
        // first file must hold a.jpg's text.
        val saved = chosen.listFiles()!!.sortedBy { it.name }
        assertEquals(listOf("a.jpg", "b.jpg"), saved.map { it.readText() })
        saved.forEach { assertTrue(it.name, it.name.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg"))) }
    }
}
