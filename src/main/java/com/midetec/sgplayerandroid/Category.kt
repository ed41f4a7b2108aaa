/*
 * Pairs a category id and title with a localized title that can be replaced.
 */
package com.midetec.sgplayerandroid

data class Category(
    val id: Int,
    val title: String,
    var localizedTitle: String,
)
