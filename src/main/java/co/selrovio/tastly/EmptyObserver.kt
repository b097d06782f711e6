/*
 * Provides a shared observer that accepts any Resource update and ignores it.
 */
package co.selrovio.tastly

import androidx.lifecycle.Observer
import app.repository.Resource

object EmptyObserver : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>?) {}

}
