/*
 * Root of a loaded VK response: its posts, addressed by position.
 */
package net.wellevio.android.childeducation.ResponseModel

class ResponseVkontakte(var items : List<Item>)
