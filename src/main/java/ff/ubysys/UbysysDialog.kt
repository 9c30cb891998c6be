/*
 * Wraps an AlertDialog around one inflated view that is reused across showings; subclasses build
 * their widgets in createGui and can react after display in onShown. show must run before dismiss,
 * because dialog is only assigned there.
 */
package ff.ubysys

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class UbysysDialog(val context: Context, layoutRes: Int) {
    protected val dialogView: View = LayoutInflater.from(context).inflate(layoutRes, null)
    protected val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)
    protected lateinit var dialog: AlertDialog
    private var guiNotCreatedYet = true

    abstract fun createGui()
    open fun onShown() {}

    fun show() {
        // The view may still be attached to a previously shown dialog
        if (dialogView.parent != null) {
            (dialogView.parent as ViewGroup).removeView(dialogView)
        }
        // createGui runs once per instance, so later shows keep the widgets and state already set
        // up.
        if (guiNotCreatedYet) {
            createGui()
            guiNotCreatedYet = false
        }
        dialog = dialogBuilder.show()
        onShown()
    }

    fun dismiss() = dialog.dismiss()
}
