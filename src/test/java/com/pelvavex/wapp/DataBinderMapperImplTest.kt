/*
 * Checks the app's generated layout-to-binding mapper under Robolectric. It covers which layout
 * ids the mapper answers, how it treats views with missing or mismatched tags, and its lookup
 * tables for layout tags and binding variable names.
 */
package com.pelvavex.wapp

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val mapper = DataBinderMapperImpl()

    @Test
    fun getDataBinderAnswersOnlyItsOwnLayoutsWithTheirTag() {
        val view = View(RuntimeEnvironment.getApplication())
        // A platform layout is not in the app's table, so the mapper returns null rather than
        // throwing.
        assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1))
        assertEquals("view must have a tag",
            assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.fragment_story) }.message)
        // A tag naming another layout, here the gallery one, on a story layout is rejected as an
        // argument error.
        view.tag = "layout/fragment_gallery_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.fragment_story) }
    }

    @Test
    fun layoutIdsAndVariableNamesComeFromTheirTables() {
        assertEquals(R.layout.layout_fullvideo, mapper.getLayoutId("layout/layout_fullvideo_0"))
        // Unknown and null tags both map to 0 instead of throwing.
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"))
        assertEquals(0, mapper.getLayoutId(null))
        assertEquals("listener", mapper.convertBrIdToString(BR.listener))
        // An id with no variable-name entry yields null.
        assertNull(mapper.convertBrIdToString(2))
    }
}
