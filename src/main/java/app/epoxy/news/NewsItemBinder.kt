/*
 * Renders one news entry as a list card. bind loads the main image, fills the title and date,
 * shows the play badge, and makes this model the card's click listener. A tap then opens the
 * entry's social network URL, or asks HomeActivity to show the entry's details when there is none.
 */
package app.epoxy.news

import android.view.View

import androidx.fragment.app.Fragment

import app.core2.AppRequestManager
import app.model.News

import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication

import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.bumptech.glide.Glide

import app.core.AppUtils

abstract class NewsItemBinder: EpoxyModelWithHolder<NewsViewHolder>(), View.OnClickListener {
    @EpoxyAttribute
    lateinit var news: News
    @EpoxyAttribute
    @set:JvmSynthetic lateinit var fragment: Fragment

    override fun bind(holder: NewsViewHolder) {
        fragment.requireActivity().apply {
            (Glide.with(this) as AppRequestManager).loadFromUrl(news.mainImageUrl).L().into(holder.image)
        }

        holder.card.setOnClickListener(this)
        holder.title.text = news.title
        holder.date.text = TastlyApplication.dayMonthYearFormat.format(news.createdAt)
        // The play icon shows only when the entry has a details video URL.
        holder.play.visibility = if (news.detailsVideoUrl == null) View.GONE else View.VISIBLE
    }

    override fun onClick(view: View) {
        (view.context as? HomeActivity)?.apply {
            news.socialNetworkUrl?.let {
                AppUtils.openUrl(this, it)
            } ?: run { showNewsDetail(news) }
        }
    }
}
