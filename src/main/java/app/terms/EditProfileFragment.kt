/*
 * Shows a form for editing the user profile's name and either an age or a birth date, and submits
 * it through a ProfileUpdateRequest. onCreateView starts a profile fetch and registers the
 * fragment itself as observer, so onChanged fills the fields once data arrives, while
 * onViewCreated wires the click, focus and window-insets listeners. The country's ageVerification
 * setting picks one of two inputs, both writing into the same date field: a number picker for a
 * plain age, or a date dialog for a day/month/year birth date. After a successful submit, the
 * entered age is checked against the country's minimum age, which either flags the user as
 * underage or leaves the screen.
 */
package app.terms

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.core2.AppPreferences as PrefManager
import app.model.User
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2 as Status
import app.network.request.ProfileUpdateRequest
import app.core.AppUtils
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat
import java.util.Calendar

class EditProfileFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener,
    androidx.lifecycle.Observer<Resource<Any>>, NumberPicker.OnValueChangeListener,
    OnApplyWindowInsetsListener {
    /**
     * Used both to parse the date field on submit and to format a stored birth date in onChanged,
     * so the field's text must stay in day/month/year order.
     */
    val dateFormat = SimpleDateFormat("dd/MM/yyyy")

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fetch starts before the observer is attached. LiveData only delivers once the
        // fragment is at least started, which is after onViewCreated, so the requireView calls in
        // onChanged find the views.
        val profileRequest = Repository.getInstance().userProfile
        profileRequest.fetchData(true)
        (profileRequest as androidx.lifecycle.LiveData<Resource<Any>>).observe(this, this)
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_commit -> {
                // Without a cached profile the submit click does nothing.
                val user = Repository.getInstance().userProfile.getCachedData() ?: return
                val age: Int
                val profileUpdateRequest: ProfileUpdateRequest
                // A non-numeric age such as "abc", or a date the format cannot parse, throws here.
                // The catch then returns silently, so no request is sent and no error is shown.
                try {
                    // Countries that verify by age take a plain number instead of a birth date
                    if (PrefManager.getInstance(requireContext()).country.ageVerification == "age") {
                        profileUpdateRequest =
                            ProfileUpdateRequest(
                                requireView().findViewById<EditText>(R.id.text_name).text.toString(), null,
                                requireView().findViewById<EditText>(R.id.date).text.toString().toInt()
                            )
                        // In age mode the field is parsed a second time, so the request value and
                        // the age checked later come from the same text.
                        age = requireView().findViewById<EditText>(R.id.date).text.toString().toInt()
                    } else {
                        // In birth-date mode the age slot of the request is null, and the age for
                        // the later check is derived from the parsed date.
                        profileUpdateRequest =
                            ProfileUpdateRequest(
                                requireView().findViewById<EditText>(R.id.text_name).text.toString(),
                                dateFormat.parse(requireView().findViewById<EditText>(R.id.date).text.toString()),
                                null
                            )
                        age = AppUtils.getAge(dateFormat.parse(requireView().findViewById<EditText>(R.id.date).text.toString()))
                    }
                } catch (e: Exception) {
                    return
                }
                // The request is itself LiveData. Its result goes to the anonymous observer below,
                // which is bound to the fragment's lifecycle.
                profileUpdateRequest.fetchData(false)
                (profileUpdateRequest as androidx.lifecycle.LiveData<Resource<Any>>).observe(this , object : androidx.lifecycle.Observer<Resource<Any>> {
                    override fun onChanged(response: Resource<Any>?) {
                        // A null response or a null status is ignored, as is any status other than
                        // success or error.
                        when(response?.status ?: return){
                            Status.SUCCESS -> {
                                // The check is strictly less than. With a minimum of 13, age 12
                                // stores the underage flag and asks HomeActivity to show its
                                // underage screen, while age 13 goes back.
                                if (age < PrefManager.getInstance(requireContext()).country.minAge) {
                                    PrefManager.getInstance(requireContext())
                                        .prefs.edit()
                                        .putBoolean("underage", true)
                                        .apply()
                                    (requireActivity() as HomeActivity).showUnderage()
                                } else {
                                    requireActivity().onBackPressed()
                                }
                            }
                            Status.ERROR -> {
                                // On error the data is treated as a map from field name to
                                // message. Only first_name and last_name set an error on the
                                // single name field; other keys are skipped, but the toast is
                                // shown either way.
                                val errors: HashMap<String?, *>? = response.data as HashMap<String?, *>?
                                if (errors != null)
                                    for (k : String? in errors.keys){
                                        when(k ?: continue) {
                                            "first_name", "last_name" -> {
                                                requireView().findViewById<EditText>(R.id.text_name).error = errors[k] as CharSequence?
                                            }
                                        }
                                    }
                                Toast.makeText(requireContext(), response.message, Toast.LENGTH_LONG).show()
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
            R.id.button_close -> {
                requireActivity().onBackPressed()
            }
            R.id.date -> {
                // Focus is cleared from both text fields and the keyboard is hidden, so the picker
                // or dialog is not covered by it.
                requireView().findViewById<EditText>(R.id.text_name).clearFocus()
                requireView().findViewById<EditText>(R.id.email).clearFocus()
                (requireActivity() as HomeActivity).inputMethodManager.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.text_name).windowToken, 0
                )
                if (PrefManager.getInstance(requireContext()).country.ageVerification == "age") {
                    // The picker allows 1 to 100. If the field holds no number, both the picker
                    // and the field fall back to 13 so that they agree.
                    requireView().findViewById<NumberPicker>(R.id.picker_age).maxValue = 100
                    requireView().findViewById<NumberPicker>(R.id.picker_age).minValue = 1
                    try {
                        requireView().findViewById<NumberPicker>(R.id.picker_age).value =
                            requireView().findViewById<EditText>(R.id.date).text.toString().toInt()
                    } catch (e: Exception) {
                        requireView().findViewById<NumberPicker>(R.id.picker_age).value = 13
                        requireView().findViewById<EditText>(R.id.date).setText("13")
                    }
                    // Registering the listener makes every picker change write back into the date
                    // field through onValueChange.
                    requireView().findViewById<NumberPicker>(R.id.picker_age).setOnValueChangedListener(this)
                    requireView().findViewById<NumberPicker>(R.id.picker_age).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<EditText>(R.id.date).clearFocus()
                    // The calendar starts at today. If the field is empty or unparsable, the
                    // dialog opens on today's date and the failure is only logged.
                    val calendar = Calendar.getInstance()
                    try {
                        calendar.time = dateFormat
                            .parse(requireView().findViewById<EditText>(R.id.date).text.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val year = calendar.get(Calendar.YEAR)
                    // Calendar months are zero-based, so the callback adds one. For example,
                    // picking March 5, 1990 arrives as month 2 and is written as "5/3/1990"
                    // without zero padding.
                    val month = calendar.get(Calendar.MONTH)
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    val dialog =
                        DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view1, year, month, day ->
                            val monthI = month + 1
                            // The safe call on view covers a dialog answered after the fragment's
                            // view is gone.
                            view?.findViewById<EditText>(R.id.date)?.setText("${day}/${monthI}/${year}")
                        }, year, month, day)
                    dialog.show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Focus on the name or email field hides the age picker. It is shown again only by clicking
     * the date field.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            requireView().findViewById<NumberPicker>(R.id.picker_age).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        // The picker value is written as plain digits, which the submit path reads back with
        // toInt.
        requireView().findViewById<EditText>(R.id.date).setText("$newVal")
    }

    /**
     * Adds 16 dp plus the top system inset to the close button's top margin, and pads the top
     * layout by the same inset. It lifts the picker and the scroll content above the bottom inset
     * and returns the insets unconsumed.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layoutParams = requireView().findViewById<ImageButton>(R.id.button_close).layoutParams as CoordinatorLayout.LayoutParams
        val margin = AppUtils.dpToPx(requireContext(), 16F)
        // The right margin is kept as it was, while left and bottom are reset to zero.
        layoutParams.setMargins(0, margin + insets.systemWindowInsetTop, layoutParams.rightMargin, 0)
        requireView().findViewById<ImageButton>(R.id.button_close).layoutParams = layoutParams

        val layoutParams2 = requireView().findViewById<NumberPicker>(R.id.picker_age).layoutParams as CoordinatorLayout.LayoutParams
        layoutParams2.setMargins(0, 0, 0, insets.systemWindowInsetBottom)
        requireView().findViewById<NumberPicker>(R.id.picker_age).layoutParams = layoutParams2

        requireView().findViewById<ConstraintLayout>(R.id.layout_targets).setPadding(0, insets.systemWindowInsetTop,0, 0)
        // The scroll view's top padding is a fixed 128 dp, and only its bottom follows the system
        // inset.
        requireView().findViewById<NestedScrollView>(R.id.edit_profile_scroll).setPadding(0, AppUtils.dpToPx(requireContext(), 128F), 0, insets.systemWindowInsetBottom)
        return insets
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.button_commit).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.button_close).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.date).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.text_name).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.email).onFocusChangeListener = this
        // The hint tells the user which form the date field expects in the current country's mode.
        if (PrefManager.getInstance(requireContext()).country.ageVerification == "age")
            requireView().findViewById<EditText>(R.id.date).hint = getString(R.string.age)
        else
            requireView().findViewById<EditText>(R.id.date).hint = getString(R.string.dd_mm_yyyy)
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // Insets are requested once, after the listener is set, so the margins above are applied
        // on first layout. Releases before API 20 use the older fitSystemWindows request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            view.requestApplyInsets()
        else
            view.requestFitSystemWindows()
    }
    @SuppressLint("SetTextI18n")
    override fun onChanged(response: Resource<Any>?) {
        // Data that is null leaves the form as inflated.
        val data = response?.data as User?
        if (data != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.image_profile).setImageURI(data.imageUrl)
            // First and last name are joined into one field, and submit sends that whole text as a
            // single name.
            requireView().findViewById<EditText>(R.id.text_name).setText(data.firstName + " " + data.lastName)
            requireView().findViewById<EditText>(R.id.email).setText(data.email)
            // The date field is editable only while no birth date is stored. Once one exists, it
            // is shown but cannot be changed.
            requireView().findViewById<EditText>(R.id.date).isEnabled = data.birthDate == null
            val birthDate = data.birthDate
            if (birthDate != null)
                try {
                    if (PrefManager.getInstance(requireContext()).country.ageVerification == "age")
                        // In age mode a stored birth date is shown as the age computed from it,
                        // not as the date.
                        requireView().findViewById<EditText>(R.id.date).setText(AppUtils.getAge(birthDate).toString())
                    else
                        requireView().findViewById<EditText>(R.id.date).setText(dateFormat.format(birthDate))
                } catch (e: Exception) {
                    // A formatting failure is only logged, and the date field keeps whatever it
                    // held.
                    e.printStackTrace()
                }
        }
    }
}
