/*
 * Shows the page named by the web_url argument in a WebView with JavaScript, DOM storage and
 * multiple windows turned on. It pads its layout to clear the system bars. onViewCreated registers
 * the fragment as its own insets listener, loads the page and wires the close button to the
 * activity's back action. When no address is given, the fragment backs out at once.
 */
package app.webview

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.core.ViewIds
import com.coke.tastly.R

class WebViewFragment : Fragment(), OnApplyWindowInsetsListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses the top and bottom system window insets as the layout's padding. It returns the insets
     * unchanged, so views below still receive them.
     */
    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_web_view)
                .setPadding(0, insets.systemWindowInsetTop, 0, insets.systemWindowInsetBottom)
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // requestApplyInsets exists only from API 20 (KITKAT_WATCH), and older versions use
        // requestFitSystemWindows instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }
        val args = arguments
        if (args != null) {
            var url = args.getString("web_url", null)
            if (url != null) {
                // Addresses given without a scheme are loaded over http
                if (!url.startsWith("http")) {
                    url = "http://$url"
                }
                requireView().findViewById<WebView>(ViewIds.webview).loadUrl(url)
                requireView().findViewById<WebView>(ViewIds.webview).settings
                        .setSupportMultipleWindows(true)
                requireView().findViewById<WebView>(ViewIds.webview).settings
                        .setJavaScriptEnabled(true)
                requireView().findViewById<WebView>(ViewIds.webview).settings.domStorageEnabled = true
                requireView().findViewById<WebView>(ViewIds.webview)
                        .webChromeClient = WebChromeClient()

                requireView().findViewById<ImageButton>(ViewIds.button_close)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(clickedView: View?) {
                                activity?.onBackPressed()
                            }
                        })
                // Returning here stops the back action below from closing a page that did load.
                return
            }
        }

        // Reached when there are no arguments or no web_url.
        activity?.onBackPressed()
    }
}
