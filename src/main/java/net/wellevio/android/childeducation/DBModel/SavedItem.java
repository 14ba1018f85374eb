/*
 * Stores posts on the device as Sugar ORM rows whose fields are all strings, so the counts and
 * date keep the text the screen showed. saveCurrentItem checks title and image URL before writing,
 * so each post is stored once.
 */
package net.wellevio.android.childeducation.DBModel;

import com.orm.SugarRecord;

/**
 * A post saved on the device, with its counts and date as the screen showed them.
 */
public class SavedItem extends SugarRecord {

    public String title;
    public String url_of_image = "";
    public String countOfLikes;
    public String countOfShares;
    public String publicDate;

    /**
     * Answers true when a stored item has the same title and image URL, and then writes nothing;
     * else stores the item and answers false. Sugar names the column of url_of_image URLOFIMAGE.
     */
    public static boolean saveCurrentItem(SavedItem item) {
        if (count(SavedItem.class, "TITLE = ? AND URLOFIMAGE = ?", new String[]{item.title, item.url_of_image}) > 0) {
            return true;
        }
        item.save();
        return false;
    }
}
