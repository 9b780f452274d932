/*
 * Builds a File handle for a name in a directory, optionally granting read permission to all
 * users.
 */
package app.cleanup

import android.annotation.SuppressLint
import java.io.File

@SuppressLint("SetWorldReadable")
fun createFile(dir: File, fileName: String, readable:Boolean=false): File {
    val fileObj = File(dir, fileName)
    if (readable) fileObj.setReadable(true, /* ownerOnly= */ false)
    return fileObj
}
