/*
 * Keeps one loaded VK response in a process-wide object; setResponseVkontakte must run before
 * getResponseVkontakte, because reading the unset lateinit property throws
 * UninitializedPropertyAccessException.
 */
package net.wellevio.android.childeducation

import net.wellevio.android.childeducation.ResponseModel.ResponseVkontakte

/**
 * Holds the VK response that the app has loaded, so that the screens can read its posts.
 */
object ObjectHolder {

    private lateinit var loadedResponse : ResponseVkontakte

    fun getResponseVkontakte() : ResponseVkontakte = loadedResponse

    fun setResponseVkontakte(response : ResponseVkontakte) {
        loadedResponse = response
    }
}
