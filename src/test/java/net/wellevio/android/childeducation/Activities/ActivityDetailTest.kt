/*
 * Runs ActivityDetail under Robolectric against four posts placed in ObjectHolder before each
 * test. The tests check the text shown, how the save and share buttons toggle, which photo URL is
 * shared, and saving to the Sugar database. The fixture must be in place before start() builds the
 * activity, because setup() drives it through its lifecycle and the views are already filled when
 * it returns. Every post has the same timestamp and counts, so the tests tell posts apart only by
 * title and photo sizes.
 */
package net.wellevio.android.childeducation.Activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import net.wellevio.android.childeducation.DBModel.SavedItem
import net.wellevio.android.childeducation.ObjectHolder
import net.wellevio.android.childeducation.R
import net.wellevio.android.childeducation.ResponseModel.Attachment
import net.wellevio.android.childeducation.ResponseModel.Item
import net.wellevio.android.childeducation.ResponseModel.Likes
import net.wellevio.android.childeducation.ResponseModel.Photo
import net.wellevio.android.childeducation.ResponseModel.Reposts
import net.wellevio.android.childeducation.ResponseModel.ResponseVkontakte
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ActivityDetailTest {

    /**
     * All posts get date 1500000000 seconds, 7 likes, 3 reposts and exactly one attachment.
     */
    private fun post(text : String, photo : Photo) =
            Item(1500000000, text, Likes(7), Reposts(3), listOf(Attachment(photo)))

    @Before
    fun handResponseToHolder() {
        // Pins the default zone to UTC, so 1500000000 seconds always renders as 02:40 on 14 July
        // 2017, whatever zone the test machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // Index 0 lacks 1280, index 1 has it, index 2 has only 604, and index 3 has no size at
        // all, giving one case per step of the size fallback.
        ObjectHolder.setResponseVkontakte(ResponseVkontakte(listOf(
                post("First post", Photo(null, "http://x/807.jpg", "http://x/604.jpg")),
                post("Second post", Photo("http://x/1280.jpg", "http://x/807.jpg", null)),
                post("Third post", Photo(null, null, "http://x/604.jpg")),
                post("No photo sizes", Photo(null, null, null)))))
    }

    /**
     * A null index leaves the position extra out, so the test covers the activity's default
     * position.
     */
    private fun start(index : Int?) : ActivityDetail {
        val intent = Intent().putExtra("INDEX_CLICK_ITEM_KEY", false)
        if (index != null) intent.putExtra("click_index_item_Nmqwe", index)
        // setup() runs create, start and resume, so the views are filled when get() returns.
        return Robolectric.buildActivity(ActivityDetail::class.java, intent).setup().get()
    }

    private fun ActivityDetail.text(id : Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks share, checks that a plain-text ACTION_SEND was started, and returns its text extra.
     */
    private fun sharedText(activity : ActivityDetail) : String? {
        activity.findViewById<View>(R.id.fabShare).performClick()
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
        // started activity.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        return sent.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    fun showsThePostAtTheGivenIndex() {
        val activity = start(1)
        assertEquals("Second post", activity.text(R.id.tvTitleDetail))
        assertEquals("7 likes", activity.text(R.id.tvCountOfLikesDetail))
        assertEquals("3 shares", activity.text(R.id.tvCountOfSharesDetails))
        // Expects the fixed prefix followed by the UTC time and date of 1500000000, with the
        // spacing the activity writes.
        assertEquals("Опубликовано -  02:40  14 July 2017", activity.text(R.id.tvDateDetail))
    }

    @Test
    fun missingIndexShowsTheFirstPost() {
        // Without the position extra, the activity shows index 0.
        assertEquals("First post", start(null).text(R.id.tvTitleDetail))
    }

    @Test
    fun mainButtonShowsAndHidesSaveAndShare() {
        val activity = start(0)
        val fab = activity.findViewById<View>(R.id.fab)
        val buttons = listOf(activity.findViewById<View>(R.id.fabSave), activity.findViewById<View>(R.id.fabShare))
        // Each click on fab flips both buttons: the first shows them, and the second hides them
        // with GONE rather than INVISIBLE.
        fab.performClick()
        buttons.forEach { assertEquals(View.VISIBLE, it.visibility) }
        fab.performClick()
        buttons.forEach { assertEquals(View.GONE, it.visibility) }
    }

    @Test
    fun sharesTheLargestPhotoThereIs() {
        // Preference runs photo1280, then photo807, then photo604; when all are null, the shared
        // text is empty.
        assertEquals("http://x/1280.jpg", sharedText(start(1)))
        assertEquals("http://x/807.jpg", sharedText(start(0)))
        assertEquals("http://x/604.jpg", sharedText(start(2)))
        assertEquals("", sharedText(start(3)))
    }

    @Test
    fun savesThePostOnceThenSaysItIsAlreadySaved() {
        val activity = start(1)
        val save = activity.findViewById<View>(R.id.fabSave)
        // The first click stores the post and toasts complete_save; the second finds the same
        // title and image URL, toasts already_save and writes nothing.
        save.performClick()
        assertEquals(activity.getString(R.string.complete_save), ShadowToast.getTextOfLatestToast())
        save.performClick()
        assertEquals(activity.getString(R.string.already_save), ShadowToast.getTextOfLatestToast())

        // single() fails unless exactly one row exists, which shows that the second click stored
        // nothing.
        val saved = SavedItem.listAll(SavedItem::class.java).single()
        // Counts are stored as bare numbers, and the date is stored without the on-screen prefix
        // but keeps its leading space.
        assertEquals(listOf("Second post", "http://x/1280.jpg", "7", "3", " 02:40  14 July 2017"),
                listOf(saved.title, saved.url_of_image, saved.countOfLikes, saved.countOfShares, saved.publicDate))

        // Post 3 has a different title and no photo URL, so it counts as new and saves; getString
        // still uses the first activity.
        start(3).findViewById<View>(R.id.fabSave).performClick()
        assertEquals(activity.getString(R.string.complete_save), ShadowToast.getTextOfLatestToast())
    }
}
