package unnamed

import java.io.File

/** The whole text of the file (UTF-8). */
fun File.readFile(): String = readText()
