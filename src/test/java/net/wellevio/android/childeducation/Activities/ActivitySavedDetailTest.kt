/*
 * Runs ActivitySavedDetail under Robolectric on two posts saved to the Sugar database before each
 * test, and opens the one at position 1. The tests check the fields shown, the share button
 * toggling, that save adds no row, and the plain-text share of the title and image URL.
 */
package net.wellevio.android.childeducation.Activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import net.wellevio.android.childeducation.DBModel.SavedItem
import net.wellevio.android.childeducation.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivitySavedDetailTest {

    private lateinit var activity : ActivitySavedDetail

    @Before
    fun openTheSecondSavedPost() {
        // The titles differ, so saveCurrentItem stores both rows; each image URL is built from its
        // title.
        for (title in listOf("First saved", "Second saved")) {
            SavedItem.saveCurrentItem(SavedItem().apply {
                this.title = title
                url_of_image = "http://x/$title.jpg"
                countOfLikes = "5"
                countOfShares = "2"
                // The date is stored already formatted and the screen shows it unchanged.
                publicDate = " 10:00  01 May 2018"
            })
        }
        // Position 1 is expected to open "Second saved", the later of the two inserts.
        activity = Robolectric.buildActivity(ActivitySavedDetail::class.java,
                Intent().putExtra("click_index_item_Nmqwe", 1)).setup().get()
    }

    private fun text(id : Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id : Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun showsTheSavedPost() {
        assertEquals(listOf("Second saved", "5 likes", "2 shares", " 10:00  01 May 2018"),
                listOf(text(R.id.tvTitleDetail), text(R.id.tvCountOfLikesDetail),
                        text(R.id.tvCountOfSharesDetails), text(R.id.tvDateDetail)))
    }

    @Test
    fun mainButtonShowsAndHidesSaveAndShare() {
        click(R.id.fab)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fabShare).visibility)
        click(R.id.fab)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fabShare).visibility)
    }

    @Test
    fun saveOnlySaysItIsAlreadySaved() {
        // Saving a post that is already stored only toasts already_save, and the table stays at
        // two rows.
        click(R.id.fabSave)
        assertEquals(activity.getString(R.string.already_save), ShadowToast.getTextOfLatestToast())
        assertEquals(2, SavedItem.listAll(SavedItem::class.java).size)
    }

    @Test
    fun sharesTitleAndPhotoUrl() {
        click(R.id.fabShare)
        val sent = shadowOf(activity).nextStartedActivity
        // This screen shares the title and the image URL joined by a newline, where ActivityDetail
        // shares the URL alone.
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Second saved\nhttp://x/Second saved.jpg"),
                listOf(sent.action, sent.type, sent.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
