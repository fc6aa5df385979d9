/*
 * Error dialog model whose defaults give a connection-error title and message, a continue button,
 * no negative button and actions that do nothing.
 */
package se.obtadex.utils.error

import air.se.detectlarm.AlertAlarm.R

data class ApplicationLockedDialog(
    override val title: Int = R.string.error_connecting,
    override val message: Int? = R.string.api_error_no_connection,
    override val positiveText: Int? = R.string.sms_continue,
    override val negativeText: Int? = null,
    override val positiveAction: () -> Unit = {},
    override val negativeAction: () -> Unit = {}
) : ErrorDialogBase()
