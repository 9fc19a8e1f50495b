/*
 * Plain record of one file entry's name, size and directory flag.
 */
package com.jalleren.app.tools.file

data class FileInfo(
    val name: String,
    val size: Long,
    val isDir: Boolean,
)
