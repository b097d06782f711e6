package app.consent

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R

class FineLocationDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), theme).apply {
            setTitle(R.string.beacon_title)
            setMessage(R.string.beacon_message)
            setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    (activity as HomeActivity).apply {
                        if (requestLocationPermission()) {
                            startBeaconScanning()
                        }
                    }
                }
            })
            setNegativeButton(R.string.no, DeclineClickListener)
        }.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
