package co.selrovio.tastly

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import app.core2.AppConstants
import app.core2.AppPreferences
import java.text.SimpleDateFormat
import java.util.Locale

class TastlyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        AppPreferences.getInstance(this)

        val metrics = resources.displayMetrics
        AppConstants.pageSize = metrics.widthPixels
        AppConstants.maxRowCount = metrics.widthPixels
        AppConstants.scaleFactor = metrics.density
    }

    companion object {
        lateinit var appContext: Context

        @JvmField val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        @JvmField val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        @JvmField val fullDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        @JvmField val shortDateFormat = SimpleDateFormat("dd.MM.", Locale.US)
        @JvmField val dayMonthYearFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        @JvmField val timeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)

        @JvmField var primaryTypeface: Typeface = Typeface.DEFAULT

        @JvmStatic
        fun getIconTypeface(): Typeface = Typeface.DEFAULT_BOLD

        @JvmStatic
        fun noop() {
        }
    }
}
