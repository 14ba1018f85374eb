/*
 * Carries the like count of one VK post.
 */
package net.wellevio.android.childeducation.ResponseModel

class Likes(var count : Int)
