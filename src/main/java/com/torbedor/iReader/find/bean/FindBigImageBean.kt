/*
 * Holds the same six fields as FindBaseInfo, but as a RecyclerViewBaseBean subclass.
 */
package com.torbedor.iReader.find.bean

data class FindBigImageBean(
        val img_url: String,
        val introduce: String,
        val name: String,
        val relation_bookId: Int,
        val resource_id: Int,
        val style_name: Int
) : RecyclerViewBaseBean()
