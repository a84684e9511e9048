package com.obmeren.pdf.function.pdf.converter

/** The state of an entry of the folder tree (the `status` column of FileSys, stored as the ordinal). */
enum class FileSysStatus {
    NORMAL
}
