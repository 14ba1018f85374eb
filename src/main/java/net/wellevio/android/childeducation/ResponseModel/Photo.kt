package net.wellevio.android.childeducation.ResponseModel

// URLs of the photo in each size, null where VK has none
class Photo(var photo1280 : String?, var photo807 : String?, var photo604 : String?)
