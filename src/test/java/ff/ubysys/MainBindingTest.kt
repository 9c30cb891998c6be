/*
 * Robolectric test of the main layout's data binding: rndValue is shown in tvMain, text typed in
 * etMax is parsed back into max, and the agencies layout binding exposes its list view.
 */
package ff.ubysys

import android.databinding.DataBindingUtil
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ListView
import ff.ubysys.databinding.ActivityMainBinding
import ff.ubysys.databinding.ActivityMainBindingImpl
import ff.ubysys.databinding.ContentAgenciesBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainBindingTest {
    @Test
    fun mainLayoutBindsModelBothWaysAndAgenciesListIsBound() {
        // The application is wrapped in AppTheme_NoActionBar, as no activity is started here.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar))
        val binding = DataBindingUtil.inflate<ActivityMainBinding>(inflater, R.layout.activity_main, null, false)
        assertTrue(binding is ActivityMainBindingImpl)

        val model = MainViewModel()
        model.rndValue.set(42)
        binding.model = model
        // Bindings are queued, so executePendingBindings applies them before the text is read.
        binding.executePendingBindings()
        assertEquals("42", binding.tvMain.text.toString())
        model.rndValue.set(7)
        binding.executePendingBindings()
        assertEquals("7", binding.tvMain.text.toString())

        // Typed text reaches max with no executePendingBindings call. The expected values clamp
        // out-of-range numbers to Int.MAX_VALUE or Int.MIN_VALUE and read a lone minus as 0.
        binding.etMax.setText("12")
        assertEquals(12, model.max.get())
        binding.etMax.setText("99999999999")
        assertEquals(Int.MAX_VALUE, model.max.get())
        binding.etMax.setText("-")
        assertEquals(0, model.max.get())
        binding.etMax.setText("-99999999999")
        assertEquals(Int.MIN_VALUE, model.max.get())

        val agencies = ContentAgenciesBinding.inflate(inflater)
        assertSame(agencies.root.findViewById<ListView>(R.id.lvAgencies), agencies.lvAgencies)
    }
}
