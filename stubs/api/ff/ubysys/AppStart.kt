// Stand-in for the Android host (no device or emulator here): starts the API stand-in on the port
// of the app's api_url setting, launches the manifest's launcher activity under Robolectric and
// prints what its first screen shows. Run by the README's start command; not a test.
package ff.ubysys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ff.apistandin.ApiStandIn
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val standIn = ApiStandIn()
        standIn.start(URL(app.getString(R.string.api_url)).port)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch).setup().get()
        println("Started ${info.name} against the API stand-in at ${standIn.url}")
        println("Screen: ${activity.title}")
        show(activity.window.decorView)
        standIn.stop()
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty()))
            println("  ${view.javaClass.simpleName}: ${if (view.text.isNotEmpty()) view.text else "[" + view.hint + "]"}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
