/*
 * Shows one post from the list held by ObjectHolder, chosen by an index passed in the launching
 * Intent, and lets the user save it or share its image link. onCreate binds the views, loads the
 * button animations, reads the index and formats the post time, then setImage, setCurrentTitle and
 * setDetailText each fill part of the screen and copy their values into the shared SavedItem,
 * ObjectForWriteInDB. That item is written only when the save button is pressed, so the three
 * setters must have run first. The main button toggles the save and share buttons, and
 * isClickedFAB records which state is showing.
 */
package net.wellevio.android.childeducation.Activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import net.wellevio.android.childeducation.DBModel.SavedItem
import net.wellevio.android.childeducation.ObjectHolder
import net.wellevio.android.childeducation.R
import net.wellevio.android.childeducation.ResponseModel.Item
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityDetail : AppCompatActivity() {

    lateinit var mainImageView : ImageView
    lateinit var numberOfLikesTV : TextView
    lateinit var numberOfSharesTV : TextView
    lateinit var dateOfPostTV : TextView
    lateinit var titleText : TextView
    /**
     * Index into ObjectHolder's items list, taken from the Intent with 0 as the default, and every
     * lookup in this class uses it. An index outside the list makes those lookups throw
     * IndexOutOfBoundsException.
     */
    var clickedItemVar : Int = 0
    var isLoadedSavedArticle : Boolean = false
    var isClickedFAB : Boolean = false
    /**
     * Filled by setImage and sent as the share text, so sharing sends whatever photo URL setImage
     * picked.
     */
    var urlImage : String = ""
    lateinit var layoutForAD : ConstraintLayout

    lateinit var fabMain : FloatingActionButton
    lateinit var fabSave : FloatingActionButton
    lateinit var fabShare : FloatingActionButton
    lateinit var animationSaveFABVisible : Animation
    lateinit var animationSaveFABGone : Animation
    lateinit var animationShareFABVisible : Animation
    lateinit var animationShareFABGone : Animation
    lateinit var timePost : String

    /**
     * Locale.ENGLISH keeps month names in English whatever the device language. The pattern gives
     * a leading space, 24-hour time, two spaces, then the day, the full month name and the year.
     */
    var dateFormat = SimpleDateFormat(" HH:mm  dd MMMM yyyy", Locale.ENGLISH)
    /**
     * One instance is filled by the setters during onCreate and handed to SavedItem on every save
     * press, so repeated presses pass the same object.
     */
    var ObjectForWriteInDB = SavedItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        mainImageView = findViewById(R.id.ivFromDetail)
        titleText = findViewById(R.id.tvTitleDetail)
        numberOfLikesTV = findViewById(R.id.tvCountOfLikesDetail)
        numberOfSharesTV = findViewById(R.id.tvCountOfSharesDetails)
        dateOfPostTV = findViewById(R.id.tvDateDetail)
        fabMain = findViewById(R.id.fab)
        fabSave = findViewById(R.id.fabSave)
        fabShare = findViewById(R.id.fabShare)

        fabSave.visibility = View.GONE
        fabShare.visibility = View.GONE

        titleText.typeface = Typeface.createFromAsset(assets, "doomasday.ttf")

        parseAnimation()

        clickedItemVar = intent.getIntExtra("click_index_item_Nmqwe", 0)
        isLoadedSavedArticle = intent.getBooleanExtra("INDEX_CLICK_ITEM_KEY", false)

        var itemObjectID : Item = ObjectHolder.getResponseVkontakte().items[clickedItemVar]

        // post date is given in seconds
        var postTimeMillis = itemObjectID.date.toLong() * 1000
        // timePost is lateinit and setDetailText reads it, so this line must run before
        // setDetailText. For example, a date of 1500000000 seconds becomes 1500000000000
        // milliseconds.
        timePost = dateFormat.format(Date(postTimeMillis))

        setImage()
        setCurrentTitle()
        setDetailText()

        fabMain.setOnClickListener({ showFABMenu() })
        fabSave.setOnClickListener({ saveCurrentArticle() })
        fabShare.setOnClickListener({ shareThisPost() })

    }

    /**
     * A true result from saveCurrentItem shows the already_save message, and false shows
     * complete_save.
     */
    private fun saveCurrentArticle() {
        if (SavedItem.saveCurrentItem(ObjectForWriteInDB)) {
            Toast.makeText(this, getString(R.string.already_save), Toast.LENGTH_SHORT).show()
        }
        else {
            Toast.makeText(this, getString(R.string.complete_save), Toast.LENGTH_SHORT).show()
        }
    }

    private fun parseAnimation() {
        animationSaveFABVisible = AnimationUtils.loadAnimation(this, R.anim.moving_from_right)
        animationSaveFABGone = AnimationUtils.loadAnimation(this, R.anim.moving_to_right)
        animationShareFABVisible = AnimationUtils.loadAnimation(this, R.anim.moving_from_bottom)
        animationShareFABGone = AnimationUtils.loadAnimation(this, R.anim.moving_to_bottom)
    }

    /**
     * Each press flips between hidden and shown, assigning the matching slide animation to both
     * secondary buttons before changing their visibility.
     */
    private fun showFABMenu() {
        if (isClickedFAB){

            fabSave.animation = animationSaveFABGone
            fabShare.animation = animationShareFABGone

            fabSave.visibility = View.GONE
            fabShare.visibility = View.GONE

            isClickedFAB = false
        } else {
            fabSave.animation = animationSaveFABVisible
            fabShare.animation = animationShareFABVisible

            fabSave.visibility = View.VISIBLE
            fabShare.visibility = View.VISIBLE

            isClickedFAB = true

            // Loads fresh Animation objects into the four fields after the show animations were
            // assigned, so the next toggle uses new instances.
            parseAnimation()
        }
    }

    /**
     * Sends the URL as plain text through a generic ACTION_SEND intent, started directly with no
     * chooser.
     */
    private fun shareThisPost() {
        var intent : Intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, urlImage)
        startActivity(intent)
    }

    private fun setDetailText() {

        var itemObjectID : Item = ObjectHolder.getResponseVkontakte().items[clickedItemVar]

        // The counts are stored as strings both for display and in SavedItem.
        var likesString: String = itemObjectID.likes.count.toString()
        var repostsString = itemObjectID.reposts.count.toString()

        numberOfLikesTV.text = likesString+" likes"
        numberOfSharesTV.text = repostsString+" shares"
        // The date text uses timePost, so it carries the formatter's leading space.
        dateOfPostTV.text = "Опубликовано - "+ timePost

        ObjectForWriteInDB.countOfLikes = likesString
        ObjectForWriteInDB.countOfShares = repostsString
        ObjectForWriteInDB.publicDate = timePost

    }

    private fun setCurrentTitle() {
        // The post text may be null, and the nullable value goes to both the TextView and the
        // saved item.
        var titleString : String? = ObjectHolder.getResponseVkontakte().items[clickedItemVar].text
        titleText.text = titleString

        ObjectForWriteInDB.title = titleString
    }

    // loads the largest available size of the first attached photo
    private fun setImage() {

        var itemObjectID : Item = ObjectHolder.getResponseVkontakte().items[clickedItemVar]

        // Sizes are tried from 1280 down to 807 and then 604, and the first non-null one wins. If
        // all three are null, no image loads and urlImage stays empty. attachments must contain at
        // least one entry.
        if (ObjectHolder.getResponseVkontakte().items[clickedItemVar].attachments[0].photo.photo1280 != null){

            // The branch condition already found this size non-null on the same list element, so
            // the !! does not throw here.
            itemObjectID.attachments[0].photo.photo1280.let {
                urlImage = it!!
            }

            // Glide loads the URL asynchronously into the image view, and the saved item gets the
            // same URL.
            Glide.with(this).load(urlImage).into(mainImageView)
            ObjectForWriteInDB.url_of_image = urlImage
        }

        else if (ObjectHolder.getResponseVkontakte().items[clickedItemVar].attachments[0].photo.photo807 != null){
            // Reached only when photo1280 is null.
            itemObjectID.attachments[0].photo.photo807.let {
                urlImage = it!!
            }
            Glide.with(this).load(urlImage).into(mainImageView)
            ObjectForWriteInDB.url_of_image = urlImage
        }

        else if (ObjectHolder.getResponseVkontakte().items[clickedItemVar].attachments[0].photo.photo604 != null){

            // This is the last fallback. When photo604 is also null, neither the image view nor
            // url_of_image is set.
            itemObjectID.attachments[0].photo.photo604.let {
                urlImage = it!!
            }
            Glide.with(this).load(urlImage).into(mainImageView)
            ObjectForWriteInDB.url_of_image = urlImage

        }


    }

}
