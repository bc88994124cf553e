/*
 * Same six fields as FindBaseInfo, wrapped as another RecyclerViewBaseBean subclass.
 */
package com.torbedor.iReader.find.bean

data class FindTextAndImgBean(
        val img_url: String,
        val introduce: String,
        val name: String,
        val relation_bookId: Int,
        val resource_id: Int,
        val style_name: Int
) : RecyclerViewBaseBean()
