/*
 * Gives NsagSdkImpl a context whose package name ends with the package PathProvider.ConfigReader
 * reports as forbidden. It checks that init throws IllegalAccessException and that authManager
 * cannot be read afterwards.
 */
package app.injection

import android.content.ContextWrapper
import app.util.PathProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NsagSdkImplTest {
    /** An app whose package is the forbidden one is refused before anything is set up. */
    @Test
    fun forbiddenPackageIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val forbidden = object : ContextWrapper(app) {
            // With the x. prefix in front, the refusal cannot rest on an exact match of the whole
            // package name.
            override fun getPackageName() = "x." + PathProvider.ConfigReader.getForbiddenPackage()
        }
        val impl = NsagSdkImpl()
        assertTrue(runCatching { impl.init(forbidden) }.exceptionOrNull() is IllegalAccessException)
        assertTrue(runCatching { impl.authManager }.isFailure)
    }
}
