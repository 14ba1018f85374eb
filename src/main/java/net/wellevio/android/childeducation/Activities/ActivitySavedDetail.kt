/*
 * Shows one saved article on a detail screen. onCreate reads an index from the launching intent,
 * takes the record at that position in the list of all stored SavedItem records, and fills the
 * image, title, like, share and date views from it. A main floating button shows and hides two
 * other buttons with slide animations, and isClickedFAB tracks which state they are in. The save
 * button only shows a message. The share button sends the title and image URL as plain text.
 */
package net.wellevio.android.childeducation.Activities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import net.wellevio.android.childeducation.DBModel.SavedItem
import net.wellevio.android.childeducation.R

class ActivitySavedDetail : AppCompatActivity() {
    lateinit var ivMainImage: ImageView
    lateinit var title: TextView
    lateinit var countOfLikes: TextView
    lateinit var countOfShares: TextView
    lateinit var dateOfPost: TextView
    lateinit var fab: FloatingActionButton
    lateinit var fabSave: FloatingActionButton
    lateinit var fabShare: FloatingActionButton
    /**
     * True while the save and share buttons are shown; showFABMenu flips it on each tap of the
     * main button.
     */
    var isClickedFAB = false
    var clickedItem: Int = 0
    lateinit var clickedSavedItem: SavedItem
    lateinit var urlOfImage: String
    lateinit var animationSaveFABVisible: Animation
    lateinit var animationSaveFABGone: Animation
    lateinit var animationShareFABVisible: Animation
    lateinit var animationShareFABGone: Animation
    lateinit var timePost: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        ivMainImage = findViewById(R.id.ivFromDetail)
        title = findViewById(R.id.tvTitleDetail)
        countOfLikes = findViewById(R.id.tvCountOfLikesDetail)
        countOfShares = findViewById(R.id.tvCountOfSharesDetails)
        dateOfPost = findViewById(R.id.tvDateDetail)
        fab = findViewById(R.id.fab)
        fabSave = findViewById(R.id.fabSave)
        fabShare = findViewById(R.id.fabShare)
        fabSave.visibility = android.view.View.GONE
        fabShare.visibility = android.view.View.GONE

        title.typeface = Typeface.createFromAsset(assets, "doomasday.ttf")
        parseAnimation()

        // Defaults to 0 when the extra is absent, so the first stored record is shown.
        clickedItem = intent.getIntExtra("click_index_item_Nmqwe", 0)

        // The index is a position in the list from listAll, so it must be at least 0 and below
        // that list's size.
        clickedSavedItem = SavedItem.listAll(SavedItem::class.java)[clickedItem]

        Glide.with(this)
                .load(clickedSavedItem.url_of_image)
                .into(ivMainImage)

        title.text = clickedSavedItem.title
        // The stored count is joined as text, so a stored "12" shows as "12 likes".
        countOfLikes.text = clickedSavedItem.countOfLikes + " likes"
        countOfShares.text = clickedSavedItem.countOfShares + " shares"
        dateOfPost.text = clickedSavedItem.publicDate

        fab.setOnClickListener { showFABMenu() }

        fabSave.setOnClickListener {
            saveCurrentArticle()
        }

        fabShare.setOnClickListener {
            shareThisPost()
        }

    }

    private fun saveCurrentArticle() {
        // Only shows a message and writes nothing, since the item shown was already loaded from
        // saved storage.
        Toast.makeText(this, getString(R.string.already_save), Toast.LENGTH_SHORT).show()
    }

    private fun parseAnimation() {
        animationSaveFABVisible = AnimationUtils.loadAnimation(this, R.anim.moving_from_right)
        animationSaveFABGone = AnimationUtils.loadAnimation(this, R.anim.moving_to_right)
        animationShareFABVisible = AnimationUtils.loadAnimation(this, R.anim.moving_from_bottom)
        animationShareFABGone = AnimationUtils.loadAnimation(this, R.anim.moving_to_bottom)
    }

    private fun showFABMenu() {
        if (isClickedFAB) {
            // Attaches the slide-out animations before hiding, so the buttons animate away; the
            // flag is cleared so the next tap shows them again.
            fabSave.animation = animationSaveFABGone
            fabShare.animation = animationShareFABGone

            fabSave.visibility = android.view.View.GONE
            fabShare.visibility = android.view.View.GONE
            isClickedFAB = false

        } else {
            fabSave.animation = animationSaveFABVisible
            fabShare.animation = animationShareFABVisible
            fabSave.visibility = android.view.View.VISIBLE
            fabShare.visibility = android.view.View.VISIBLE
            isClickedFAB = true
            // Reloads all four animations after showing the buttons, so the next toggle gets new
            // Animation objects.
            parseAnimation()
        }
    }

    private fun shareThisPost() {
        // ACTION_SEND with type text/plain lets the system offer any app that accepts shared text.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, clickedSavedItem.title + "\n" + clickedSavedItem.url_of_image)
            type = "text/plain"
        }
        startActivity(sendIntent)
    }

}
