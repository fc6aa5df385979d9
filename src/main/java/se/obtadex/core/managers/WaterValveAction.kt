/*
 * The two commands for a water valve: open or close.
 */
package se.obtadex.core.managers

enum class WaterValveAction {
  OPEN, CLOSE
}
