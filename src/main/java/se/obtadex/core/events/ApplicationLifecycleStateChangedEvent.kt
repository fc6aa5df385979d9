/*
 * Event announcing that the application moved to the foreground or background.
 */
package se.obtadex.core.events

data class ApplicationLifecycleStateChangedEvent(
    val lifecycleState: ApplicationLifecycleState
) {
    enum class ApplicationLifecycleState {
        FOREGROUND, BACKGROUND
    }
}
