/*
 * Collects the register fields and sends nothing while any of them is blank. It builds
 * UserRegisterRequest with either a parsed birth date or an integer age, depending on the
 * country's ageVerification, then observes the request. onChanged toggles the spinner and the
 * button, goes back on success, and on error places the server's per-field messages on the
 * matching inputs.
 */
package app.ui.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core2.AppPreferences
import app.network.request.UserRegisterRequest
import app.repository.Resource
import app.repository.Status2
import com.coke.tastly.R
import java.text.SimpleDateFormat

/** The register form (opened from the login): name, email, password and the birth date, or the age where the
 *  country asks for a plain number; UserRegisterRequest posts it. On success the user goes back to log in. */
class RegisterFragment : Fragment(), View.OnClickListener, Observer<Resource<HashMap<String, String>>> {
    /**
     * SimpleDateFormat is lenient by default, so "31/02/2000" parses to 2 March 2000 rather than
     * failing.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy")

    /**
     * The check reads the stored country on each use. Only the exact value "age" switches to age
     * mode, and a null country means date mode.
     */
    private val asksAge get() = AppPreferences.getInstance(requireContext()).getCountry()?.ageVerification == "age"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_register, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<EditText>(R.id.date).hint = getString(if (asksAge) R.string.age else R.string.dd_mm_yyyy)
        view.findViewById<Button>(R.id.button_commit).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.button_exit).setOnClickListener(this)
    }

    private fun field(id: Int) = requireView().findViewById<EditText>(id)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_exit -> requireActivity().onBackPressed()
            R.id.button_commit -> {
                // The fields are checked in the order name, email, password, date. The first blank
                // one gets focus and the method stops.
                val empty = listOf(R.id.text_name, R.id.email, R.id.password, R.id.date).map { field(it) }.firstOrNull { it.text.isNullOrBlank() }
                if (empty != null) {
                    empty.requestFocus()
                    return
                }
                val dateText = field(R.id.date).text.toString()
                // toInt throws for text like "twenty" or "30.5", and parse throws for text it
                // cannot read. Either way the date field shows the expected format as its error
                // and no request is made.
                val request = try {
                    if (asksAge) UserRegisterRequest(field(R.id.text_name).text.toString().trim(), field(R.id.email).text.toString().trim(),
                        field(R.id.password).text.toString(), null, dateText.toInt())
                    else UserRegisterRequest(field(R.id.text_name).text.toString().trim(), field(R.id.email).text.toString().trim(),
                        field(R.id.password).text.toString(), dateFormat.parse(dateText), null)
                } catch (e: Exception) {
                    field(R.id.date).error = getString(if (asksAge) R.string.age else R.string.dd_mm_yyyy)
                    return
                }
                request.fetchData(false)
                request.observe(viewLifecycleOwner, this)
            }
        }
    }

    override fun onChanged(resource: Resource<HashMap<String, String>>?) {
        resource ?: return
        // INVISIBLE keeps the spinner's space in the layout. The button is disabled during LOADING
        // so it cannot start a second request.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = if (resource.status == Status2.LOADING) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<Button>(R.id.button_commit).isEnabled = resource.status != Status2.LOADING
        when (resource.status) {
            Status2.SUCCESS -> {
                Toast.makeText(requireContext(), R.string.register_done, Toast.LENGTH_LONG).show()
                requireActivity().onBackPressed()
            }
            Status2.ERROR -> {
                // On error, data maps server field keys to messages. first_name and last_name both
                // go to the name field, so when both are present the one iterated last is the one
                // shown.
                val errors = resource.data
                val fields = mapOf("first_name" to R.id.text_name, "last_name" to R.id.text_name, "email" to R.id.email,
                    "password" to R.id.password, "dob" to R.id.date, "age" to R.id.date)
                errors?.forEach { (key, message) -> fields[key]?.let { field(it).error = message } }
                // A toast shows only when there are no field errors and the message is not blank.
                if (errors.isNullOrEmpty() && !resource.message.isNullOrBlank())
                    Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {
            }
        }
    }
}
