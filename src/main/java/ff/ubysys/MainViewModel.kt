/*
 * Two observable integers for data binding; each starts out null.
 */
package ff.ubysys

import android.databinding.ObservableField

class MainViewModel {
    val max = ObservableField<Int>()
    val rndValue = ObservableField<Int>()
}
