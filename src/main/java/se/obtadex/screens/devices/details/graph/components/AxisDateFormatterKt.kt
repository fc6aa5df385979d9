@file:JvmName("AxisDateFormatterKt")

package se.obtadex.screens.devices.details.graph.components

import java.text.SimpleDateFormat
import java.util.Locale

val hoursFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
/**
 * The pattern and the default locale are fixed once, when the file loads.
 */
val format = SimpleDateFormat("dd MMM yy - HH:mm", Locale.getDefault())
