package app.repository;

import java.util.List;

import app.core2.AppPreferences;
import app.network.request.AuthorFetch;
import app.network.request.IngredientRequest;
import app.network.request.NewsPageRequest;
import app.network.request.NewsSyncRequest;
import app.network.request.PromotionFetch;
import app.network.request.RecipeListRequest;
import app.network.request.RecipePageRequest;
import app.network.request.StoreChainRequest;
import co.selrovio.tastly.HomeActivity;

/**
 * The data sync HomeActivity starts (HomeActivity.initialized is true while it runs), off the main thread:
 * recipes page by page until pref_batch_done, afterwards those changed since the newest stored one
 * (updated_at); news likewise (pref_news_batch_*); then ingredients, store chains, authors and promotions.
 * Each request stores what it gets in TastlyDatabase (the promotions as the Leaflets screen's PromotionsResource does).
 */
public final class DataSync implements Runnable {

    @Override
    public void run() {
        try {
            final AppPreferences preferences = AppPreferences.instance;
            if (!preferences.isBatchDone()) {
                Resource<? extends List<?>> page;
                do {
                    page = new RecipePageRequest().fetchSync(true);
                } while (page.status == Status2.SUCCESS && page.data != null && !page.data.isEmpty() && !preferences.isBatchDone());
            } else {
                new RecipeListRequest().fetchSync(true);
            }
            if (!preferences.prefs.getBoolean("pref_news_batch_done", false)) {
                Resource<? extends List<?>> page;
                do {
                    page = new NewsPageRequest().fetchSync(true);
                } while (page.status == Status2.SUCCESS && page.data != null && !page.data.isEmpty()
                        && !preferences.prefs.getBoolean("pref_news_batch_done", false));
            } else {
                new NewsSyncRequest().fetchSync(true);
            }
            new IngredientRequest().fetchSync(true);
            new StoreChainRequest().fetchSync(true);
            new AuthorFetch().fetchSync(true);
            final PromotionFetch promotions = new PromotionFetch();
            promotions.resultSink = new PromotionsResource();
            promotions.fetchSync(true);
        } finally {
            HomeActivity.initialized = false;
        }
    }
}
