/*
 * Adapts TextWatcher to a single callback that gets the edited text as a String after each change;
 * the other two hooks do nothing.
 */
package ff.extensions

import android.text.Editable
import android.text.TextWatcher

class TextChanged(val afterChanged: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        afterChanged.invoke(s.toString())
    }

}
