package se.obtadex.utils

import air.se.detectlarm.AlertAlarm.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable
import se.obtadex.utils.error.ErrorDialogBase

/**
 *
 * Helper for creating and showing dialogs.
 *
 * [dialogLivedata] holds error dialogs to be observed by the UI.
 *
 */

object DialogUtils {
  val dialogLivedata = MutableLiveData<ErrorDialogBase>()

  /**
   * Creating a progress dialog
   *
   * @param activity the activity to show the dialog in
   * @param message the title to display to the user
   */
  @SuppressLint("InflateParams")
  fun progressDialog(activity: Activity, @StringRes message: Int): AlertDialog {
    // 20 dp converted to pixels for this screen, used as left and right view padding, e.g. 60 px
    // at density 3.0.
    val horizontalPadding = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      20f,
      activity.resources.displayMetrics
    ).toInt()

    val inflater: LayoutInflater = activity.layoutInflater
    // The root is null because the dialog supplies the parent, so layout params on the XML root
    // are ignored.
    val view = inflater.inflate(R.layout.dialog_progressbar, null)

    // With no buttons and not cancelable, only code can dismiss this dialog.
    val dialog = AlertDialog.Builder(activity)
      .setCancelable(false)
      .setTitle(message)
      .setView(view, horizontalPadding, 0, horizontalPadding, 0)
      .create()

    // The cast throws if the layout has no progress_bar view.
    val progressBar = view?.findViewById<View>(R.id.progress_bar) as ProgressBar
    return progressBar.let {
      // This replaces the default indeterminate drawable with one tinted in the accent colour.
      val indeterminateDrawable = IndeterminateHorizontalProgressDrawable(activity)
      indeterminateDrawable.setTint(
        ContextCompat.getColor(
          activity,
          R.color.colorAccent
        )
      )
      it.visibility = View.VISIBLE
      it.indeterminateDrawable = indeterminateDrawable
      dialog
    }
  }

  /**
   * Create alertdialog (with single positive action button)
   *
   * @param title the title of the dialog
   * @param message the message of the dialog
   * @param positiveText the positive option text
   * @param positiveAction the action to perform when user clicks the dialog's positive button
   */
  fun createAlertDialog(
    context: Context?,
    title: Int,
    message: Int,
    positiveText: Int,
    positiveAction: () -> Unit
  ): AlertDialog? {
    // A null context yields a null dialog, so callers must handle that.
    val dialog = if (context != null) AlertDialog.Builder(context, R.style.AlertDialog) else null
    return dialog?.setTitle(title)?.setMessage(message)
      ?.setPositiveButton(positiveText) { _, _ ->
        positiveAction()
      }?.create()?.apply {
        // Back and outside taps do not dismiss it, leaving the positive button as the only way
        // out.
        setCancelable(false)
      }
  }


  /**
   * Show dialog that notifies the caller when the user clicks ok
   *
   * @param context the context to show the dialog in
   * @param title the title of the dialog
   * @param message the message of the dialog
   * @param onNeutralButtonClicked the optional parameter to do anything when the user presses the "ok" button
   */
  fun showFinishDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    onNeutralButtonClicked: (() -> Unit)? = null
  ): AlertDialog {
    // The dialog is shown here and returned so the caller can dismiss it later.
    val dialog = AlertDialog.Builder(context)
      .setTitle(title)
      .setMessage(message)
      .setNeutralButton(android.R.string.ok) { _, _ ->
        onNeutralButtonClicked?.invoke()
      }
      .setCancelable(false).create()
    dialog.show()
    return dialog
  }

  /**
   * Show dialog about the sms fallback
   *
   * @param context the context to show the dialog in
   * @param onPositiveButtonClicked the optional parameter to do anything when the user presses the "continue" button
   */
  fun showSmsDialog(
    context: Context,
    onPositiveButtonClicked: (() -> Unit)? = null
  ) {
    // The null negative listener means cancel simply dismisses the dialog without a callback.
    AlertDialog.Builder(context)
      .setCancelable(false)
      .setTitle(R.string.sms_fallback_title)
      .setMessage(R.string.sms_fallback)
      .setPositiveButton(R.string.sms_continue) { _, _ ->
        onPositiveButtonClicked?.invoke()
      }
      .setNegativeButton(R.string.sms_cancel, null)
      .create().show()
  }

  /**
   * Show dialog explaining that the socket connection has been lost
   *
   * @param onNeutralButtonClicked the function called when the user presses the "ok" button
   */
  fun showSocketNotAvailableDialog(
    context: Context,
    onNeutralButtonClicked: (() -> Unit)?
  ) {
    // The dialog is not cancelable, so the callback runs only when OK is pressed.
    AlertDialog.Builder(context)
      .setCancelable(false)
      .setTitle(R.string.test_alarm_dialog_lost_connection_title)
      .setMessage(R.string.test_alarm_dialog_lost_connection_message)
      .setNeutralButton(android.R.string.ok) { _, _ ->
        onNeutralButtonClicked?.invoke()
      }.create().show()
  }
}
