package ff.ubysys

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Starts a login attempt when the IME "done" action (or a plain enter key) is sent.
 */
internal class LoginActivityEditorActionListener(private val activity: LoginActivity) : TextView.OnEditorActionListener
{
	override fun onEditorAction(view : TextView?, actionId : Int, event : KeyEvent?) : Boolean
	{
		// IME_NULL is what a plain enter key reports, so it starts a login like "done" does.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
		{
			activity.attemptLogin()
			return true
		}
		// Other actions are left unhandled so default editor handling still runs.
		return false
	}

	companion object
	{
		private const val serialVersionUID = -8048238849107441661L
	}
}
