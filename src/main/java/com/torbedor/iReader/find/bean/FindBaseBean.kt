/*
 * Models a response envelope: a status code and message around a body holding raw entries, paging
 * numbers and a separate list typed as RecyclerViewBaseBean.
 */
package com.torbedor.iReader.find.bean

data class FindBaseBean(
        val body: Body,
        val code: Int,
        val msg: String

) {
    data class Body(
            val list: List<FindBaseInfo>,
            var realList: List<RecyclerViewBaseBean>,
            val page_info: PageInfo
    ) {
        data class FindBaseInfo(
                val img_url: String,
                val introduce: String,
                val name: String,
                val relation_bookId: Int,
                val resource_id: Int,
                val style_name: Int
        )

        data class PageInfo(
                val current_page: Int,
                val page_size: Int,
                val total_page: Int,
                val total_record: Int
        )
    }
}
