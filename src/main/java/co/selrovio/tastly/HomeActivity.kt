package co.selrovio.tastly

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core2.AppPreferences
import app.platform.BaseActivity
import app.tutorial.TutorialFragment
import com.coke.tastly.R
import e.w.y

/** The start: the tutorial on first run, afterwards the home screen; it opens every other screen. */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val tutorialShown = AppPreferences.getInstance(this).prefs.getBoolean("tutorial", false)
        val current = supportFragmentManager.findFragmentById(R.id.content)
        if (!tutorialShown && current == null)
            show(TutorialFragment())
        else if (tutorialShown && (current == null || current is TutorialFragment))
            showHome(current)
        if (savedInstanceState == null)
            openFromExtras(intent)
    }

    /** Opens what a notification names in the intent's extras: the Play store page of an app update (`url`).
     *  `RECIPE_ID`, `promo_id` and `image_url` wait for their screens (recipe, promotions, loyalty). */
    private fun openFromExtras(intent: Intent) {
        intent.getStringExtra("url")?.let { y.x0(this, it) }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    private fun showHome(current: Fragment?) {
        if (current != null)
            supportFragmentManager.beginTransaction().remove(current).commit()
    }

    companion object {
        @JvmField var initialized = false
    }
}
