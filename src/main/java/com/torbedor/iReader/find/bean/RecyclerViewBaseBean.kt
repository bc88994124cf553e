package com.torbedor.iReader.find.bean

/**
 * Base of every row the recommend list can show.
 */
open class RecyclerViewBaseBean
