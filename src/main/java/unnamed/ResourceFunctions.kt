@file:JvmName("ResourceFunctions")

package unnamed

import android.graphics.drawable.Drawable

/** The app's string [id], read through [ResourceUtils]. */
fun getResString(id: Int): String = ResourceUtils.getString(id)

/** The app's drawable [id], read through [ResourceUtils]. */
fun getResDrawable(id: Int): Drawable? = ResourceUtils.getDrawable(id)
