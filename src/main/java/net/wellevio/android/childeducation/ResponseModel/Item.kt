package net.wellevio.android.childeducation.ResponseModel

// date is in seconds since 1970
class Item(var date : Int, var text : String, var likes : Likes, var reposts : Reposts, var attachments : List<Attachment>)
