/*
 * Holds one book's descriptive strings, all nullable except bookid; FindEvents passes lists of
 * them to FindRepository.getBooksJsonString.
 */
package com.torbedor.iReader.find.util

data class BookInfo (
    var bookid: String,
    var bookName: String?,
    var author: String?,
    var isbn: String?,
    var fileSize: String?,
    var fileType: String?,
    var wordCnt: String?,
    var chapterCnt: String?,
    var importSource: String?
)
