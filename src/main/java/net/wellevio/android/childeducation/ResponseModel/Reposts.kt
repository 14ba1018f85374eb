/*
 * Carries the repost count of one VK post, shown as shares.
 */
package net.wellevio.android.childeducation.ResponseModel

class Reposts(var count : Int)
