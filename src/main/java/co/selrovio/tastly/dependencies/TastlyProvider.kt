/*
 * Declares an app-specific FileProvider subclass with no added behaviour.
 */
package co.selrovio.tastly.dependencies

import androidx.core.content.FileProvider

class TastlyProvider : FileProvider()
