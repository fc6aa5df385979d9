/*
 * Extension helpers for number base conversion and device display names.
 */
package se.obtadex.utils

import android.content.Context
import se.obtadex.core.models.DeviceModel
import java.util.Locale

/**
 * Reads the digits in fromBase, writes them in toBase, then parses that text as decimal, so
 * 10.convertBase(toBase = 2) is 1010.
 */
fun Int.convertBase(fromBase: Int = 10, toBase: Int = 10): Int =
  Integer.parseInt(Integer.parseInt(this.toString(), fromBase).toString(toBase))

fun DeviceModel.formattedName(context: Context): String {
  return if (name.isNullOrEmpty()) {
    val deviceNumber = String.format(Locale.ENGLISH, "%02d", index)
    "${this.getDeviceTypeName(context)} $deviceNumber"
  } else {
    name!!
  }
}
