/*
 * States a water valve response maps to, as chosen by WaterValveEntry.getState.
 */
package se.obtadex.log.model

enum class WaterValveStatus {OPEN, CLOSED, FAIL}
