/*
 * Loads a list of widgets by POSTing an empty JSON object to the widget endpoint. Each entry of
 * data becomes a Widget subclass chosen by its type and layout pair. The list keeps the server's
 * order and length, and both hooks post their result as well as return it. The request builder is
 * created in buildRequest, so each fetch starts from a new builder before the base class adds the
 * country headers.
 */
package app.network.request;

import app.dalravio.DalraVioWidget;
import app.dalravio.DigitalPrizesSection;
import app.dalravio.LoyaltySection;
import app.dalravio.NewsHorizontalListWidget;
import app.dalravio.PictureWidget;
import app.dalravio.PromoBannerWidget;
import app.dalravio.PromotionWidget;
import app.dalravio.RecipeHorizontalListWidget;
import app.dalravio.RecipeLargePager;
import app.dalravio.VideoChallengeWidget;
import app.home.widget.base.ShoppingListWidget;
import app.home.widget.base.Widget;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetFetch extends ApiRequest<List<Widget>> {
    @Override
    public Resource<List<Widget>> handleFailure(final n.c0 response, final String s, final Exception ex) {
        // The error keeps the previously loaded widget list as its data.
        final Resource<List<Widget>> error = Resource.error(ex, s, this.getCachedData());
        this.postValue(error);
        return error;
    }

    @Override
    public Resource<List<Widget>> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        final JSONArray jsonArray = new JSONObject(response.h.string()).getJSONArray("data");
        final ArrayList<Widget> list = new ArrayList<Widget>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            Widget widget = null;
            // A missing type or layout throws JSONException, which fails the whole list rather
            // than skipping that one entry.
            final String string = jsonObject.getString("type");
            final String string2 = jsonObject.getString("layout");
            // Unknown type/layout combinations are added as null
            if ("recipe".equals(string) && "pager_large".equals(string2)) {
                // Both values must match. Example: type recipe with layout pager_large gives a
                // RecipeLargePager, while recipe with layout single matches no branch and leaves
                // null.
                widget = new RecipeLargePager(jsonObject);
            }
            else if ("recipe".equals(string) && "pager_small".equals(string2)) {
                widget = new RecipeHorizontalListWidget(jsonObject);
            }
            else if ("promotion".equals(string) && "single".equals(string2)) {
                widget = new PromotionWidget(jsonObject);
            }
            else if ("loyalty_widget".equals(string) && "single".equals(string2)) {
                widget = new LoyaltySection(jsonObject);
            }
            else if ("shopping_list".equals(string) && "list".equals(string2)) {
                widget = new ShoppingListWidget(jsonObject);
            }
            else if ("web".equals(string) && "single".equals(string2)) {
                widget = new PictureWidget(jsonObject);
            }
            else if ("video_challenge".equals(string) && "single".equals(string2)) {
                widget = new VideoChallengeWidget(jsonObject);
            }
            else if ("collective_reward".equals(string) && "single".equals(string2)) {
                widget = new DalraVioWidget(jsonObject);
            }
            else if ("promo_banner".equals(string) && "single".equals(string2)) {
                widget = new PromoBannerWidget(jsonObject);
            }
            else if ("digital_prize".equals(string) && "single".equals(string2)) {
                widget = new DigitalPrizesSection(jsonObject);
            }
            else if ("news".equals(string) && "pager_large".equals(string2)) {
                // news matches only with pager_large; any other news layout leaves null.
                widget = new NewsHorizontalListWidget(jsonObject);
            }
            // Adding null keeps positions aligned with the server's array, so code reading this
            // list has to handle null entries.
            list.add(widget);
        }
        final Resource<List<Widget>> success = Resource.success(list);
        this.postValue(success);
        return success;
    }

    @Override
    public okhttp3.Request buildRequest() {
        final n.z.a p = new n.z.a();
        p.g("https://api.recipe-app.example/alpha/v2/widget");
        p.f("POST", okhttp3.RequestBody.create(ApiRequest.jsonMediaType, "{}"));
        this.requestBuilder = p;
        return super.buildRequest();
    }
}
