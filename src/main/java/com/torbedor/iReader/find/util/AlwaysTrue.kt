/*
 * A singleton function object whose every invocation returns true.
 */
package com.torbedor.iReader.find.util

object AlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }

}
