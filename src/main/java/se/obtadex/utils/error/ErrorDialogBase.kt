/*
 * Describes an error dialog as string resource ids, nullable for message and buttons, plus one
 * callback per button.
 */
package se.obtadex.utils.error

abstract class ErrorDialogBase {
    abstract val title: Int
    abstract val message: Int?
    abstract val positiveText: Int?
    abstract val positiveAction: () -> Unit
    abstract val negativeText: Int?
    abstract val negativeAction: () -> Unit
}
