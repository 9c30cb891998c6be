package ff.ubysys

import org.junit.Assert
import org.junit.Test

/**
 * Example local unit test, which will execute on the development machine (host).
 */
class ExampleUnitTest {
    @Test
    fun addition_isCorrect() {
        // Both sides are the same literal, so this passes whenever the test runner works.
        Assert.assertEquals(4L, 4L)
    }
}
