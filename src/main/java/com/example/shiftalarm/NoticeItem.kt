/*
 * Immutable notice record whose three fields are shown as plain text.
 */
package com.example.shiftalarm

data class NoticeItem(
    val title: String,
    val date: String,
    val content: String
)
