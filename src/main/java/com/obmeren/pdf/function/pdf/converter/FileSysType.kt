package com.obmeren.pdf.function.pdf.converter

/**
 * The kind of an entry of the folder tree (the `type` column of FileSys, stored as the ordinal):
 * a folder or a document.
 */
enum class FileSysType {
    DIR,
    FILE
}
