package co.selrovio.tastly

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core2.AppPreferences
import app.platform.BaseActivity
import app.tutorial.TutorialFragment
import com.coke.tastly.R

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
