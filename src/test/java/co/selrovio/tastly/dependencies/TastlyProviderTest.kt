/*
 * Checks that the app's FileProvider gives a file in the external cache a content URI, and that
 * reading the URI returns the file's bytes.
 */
package co.selrovio.tastly.dependencies

import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TastlyProviderTest {

    @Test
    fun theSharedRecipeImageGetsAContentUriThatReadsTheFile() {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.externalCacheDir, "Pasta.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val uri = FileProvider.getUriForFile(app, "co.selrovio.tastly.fileprovider", image)

        // The URI carries the authority passed above, and the cached file appears under
        // shared_images.
        assertEquals("content://co.selrovio.tastly.fileprovider/shared_images/Pasta.jpg", uri.toString())
        // Three bytes are written and three are read back through the content resolver.
        assertEquals(3, app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.size)
    }
}
