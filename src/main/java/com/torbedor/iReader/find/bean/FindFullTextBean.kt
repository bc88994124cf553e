/*
 * Repeats FindBaseInfo's six fields as a RecyclerViewBaseBean subclass for list use.
 */
package com.torbedor.iReader.find.bean

data class FindFullTextBean(
        val img_url: String,
        val introduce: String,
        val name: String,
        val relation_bookId: Int,
        val resource_id: Int,
        val style_name: Int
) : RecyclerViewBaseBean()
