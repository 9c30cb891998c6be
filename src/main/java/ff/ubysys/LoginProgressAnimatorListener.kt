/*
 * Sets the login progress bar's visibility when an animation ends, mirroring
 * LoginFormAnimatorListener, which gives the form the opposite visibility for the same flag.
 */
package ff.ubysys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ProgressBar

/**
 * Shows or hides the login progress bar once its animation ends.
 */
internal class LoginProgressAnimatorListener(private val activity: LoginActivity, private val show: Boolean) : AnimatorListenerAdapter()
{
	override fun onAnimationEnd(animation : Animator)
	{
		val progressView = activity.findViewById<ProgressBar>(R.id.login_progress)
		// False uses GONE, not INVISIBLE, so the hidden bar takes no layout space.
		progressView.visibility = if (show) View.VISIBLE else View.GONE
	}

	companion object
	{
		private const val serialVersionUID = -7706950286673344340L
	}
}
