/*
 * Holds one content item's text, number, id and type, all nullable.
 */
package com.torbedor.iReader.find.util

data class Contents(var content:String?,var content_number:String?,var content_id:String?,var content_type:String?) {
}
