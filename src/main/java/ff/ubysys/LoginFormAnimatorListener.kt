package ff.ubysys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ScrollView

/**
 * Hides the login form while progress is shown, and shows it again otherwise.
 */
internal class LoginFormAnimatorListener(private val activity: LoginActivity, private val show: Boolean) : AnimatorListenerAdapter()
{
	override fun onAnimationEnd(animation : Animator)
	{
		val primaryLoginFormView = activity.findViewById<ScrollView>(R.id.login_form)
		// Here show means progress is shown, so the form takes the opposite state; GONE also frees
		// its layout space.
		primaryLoginFormView.visibility = if (show) View.GONE else View.VISIBLE
	}

	companion object
	{
		private const val serialVersionUID = 6757693900849730844L
	}
}
