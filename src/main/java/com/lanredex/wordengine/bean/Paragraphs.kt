/*
 * Immutable holder for a list of paragraph strings.
 */
package com.lanredex.wordengine.bean

data class Paragraphs(
    val content: List<String>
)
