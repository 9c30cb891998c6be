package ff.ubysys

import android.view.View

/**
 * Starts a login attempt when the sign-in button is clicked.
 */
internal class LoginActivityClickListener(private val activity: LoginActivity) : View.OnClickListener
{
	override fun onClick(view : View?)
	{
		// The clicked view is ignored, so any click starts the same attempt.
		activity.attemptLogin()
	}

	companion object
	{
		private const val serialVersionUID = -8120531214959363529L
	}
}
