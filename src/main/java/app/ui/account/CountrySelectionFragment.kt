/*
 * Shows the countries from the repository's resource and saves the one tapped. onViewCreated
 * starts the fetch and observes it. onChanged keeps countries in the same order as the adapter
 * rows, so onItemClick can map a position straight back to a Country, store it, replace the
 * RecipeRepository singleton and pop the whole back stack.
 */
package app.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.core2.AppPreferences
import app.model.Country
import app.repository.RecipeRepository
import app.repository.Resource
import app.repository.Status2
import com.coke.tastly.R

/** The country choice (first run, and "change country" in the settings): lists CountryListRequest's countries
 *  and stores the one picked with AppPreferences.setCountry; the requests then carry its headers. */
class CountrySelectionFragment : Fragment(), AdapterView.OnItemClickListener, Observer<Resource<List<Country>>> {
    /**
     * This is the list last given to the adapter, kept in the same order as its rows. It stays
     * empty until the first data arrives.
     */
    private var countries: List<Country> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_country_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ListView>(R.id.list).onItemClickListener = this
        RecipeRepository.getInstance().recipes.apply {
            fetchData(true)
            // Observing with viewLifecycleOwner stops updates once the view is destroyed.
            observe(viewLifecycleOwner, this@CountrySelectionFragment)
        }
    }

    override fun onChanged(resource: Resource<List<Country>>?) {
        resource ?: return
        // The spinner shows only while the status is LOADING.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (resource.status == Status2.LOADING) View.VISIBLE else View.GONE
        // The list is refreshed whenever data is present, whatever the status. A null data keeps
        // the previous list and countries.
        resource.data?.let {
            countries = it
            requireView().findViewById<ListView>(R.id.list).adapter =
                ArrayAdapter(requireContext(), R.layout.item_settings, R.id.text_main, it.map { country -> country.name })
        }
        // A toast appears only on ERROR with a non-blank message.
        if (resource.status == Status2.ERROR && !resource.message.isNullOrBlank())
            Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        AppPreferences.getInstance(requireContext()).setCountry(countries[position])
        RecipeRepository.instance = RecipeRepository()   // home fetches its widgets again, for this country
        // With a null name and the inclusive flag, every entry on the parent manager's back stack
        // is popped.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
