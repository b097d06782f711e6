/*
 * Supplies the tutorial pages to the ViewPager from four parallel lists (background image, icon,
 * caption and content), all indexed by page position. The strings are read through the fragment
 * when the adapter is built, so it must be created while the fragment is attached, as it is in
 * onViewCreated. instantiateItem inflates and fills one page, adds it to the container and returns
 * the view itself as the page key. destroyItem and isViewFromObject rely on that key being the
 * view.
 */
package app.tutorial

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.coke.tastly.R

class TutorialPagerAdapter(private val fragment: TutorialFragment) : PagerAdapter() {
    private val imageTutorials =
        arrayListOf(R.drawable.ic_tutorial_first, R.drawable.ic_tutorial_second, R.drawable.ic_tutorial_third, R.drawable.ic_tutorial_forth)
    private val imageIconTutorials =
        arrayListOf(R.drawable.ic_tutorial_icon_first, R.drawable.ic_tutorial_icon_second, R.drawable.ic_tutorial_icon_third, R.drawable.ic_tutorial_icon_forth)
    private val captions = arrayListOf(
        fragment.getString(R.string.tutorial_caption_first),
        fragment.getString(R.string.tutorial_caption_second),
        fragment.getString(R.string.tutorial_caption_third),
        fragment.getString(R.string.tutorial_caption_forth)
    )
    private val contents = arrayListOf(
        fragment.getString(R.string.tutorial_content_first),
        fragment.getString(R.string.tutorial_content_second),
        fragment.getString(R.string.tutorial_content_third),
        fragment.getString(R.string.tutorial_content_forth)
    )

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with attachToRoot false and added to the container by hand below,
        // so the inflated view itself can be returned as the key.
        val view = fragment.layoutInflater.inflate(R.layout.item_tutorial, container, false)
        val imageBackground = view.findViewById<ImageView>(R.id.image_background)
        val imageIcon = view.findViewById<ImageView>(R.id.image_icon)
        val textCaption = view.findViewById<TextView>(R.id.text_caption)
        val textContent = view.findViewById<TextView>(R.id.text_content)

        // The position runs from 0 to 3, so all four lists must keep four entries.
        imageBackground.setImageResource(imageTutorials[position])
        imageIcon.setImageResource(imageIconTutorials[position])
        textCaption.text = captions[position]
        textContent.text = contents[position]
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        // This fixed count must match the list sizes and the last-page check in
        // TutorialFragment.onPageSelected.
        return 4
    }
}
