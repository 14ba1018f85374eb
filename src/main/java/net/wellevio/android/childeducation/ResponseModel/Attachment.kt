/*
 * One attachment of a VK post, holding only its photo.
 */
package net.wellevio.android.childeducation.ResponseModel

class Attachment(var photo : Photo)
