/*
 * Models a promotion with final fields, built either from explicit values or from a JSON object
 * whose keys map onto those fields. The JSON constructor parses both dates with the application's
 * shared date format and reads the chain image from a nested "storechain" object. MediaPromotion
 * extends it with a list of PromotionMedia entries, each tagged with the parent promotion's id.
 * That list is filled only when the JSON "media" value is not the text "null".
 */
package app.model;

import co.selrovio.tastly.TastlyApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotion2 {
    public final int promotionId;
    public final int storeChainId;
    public final String storeChainImageUrl;
    public final String name;
    public final String description;
    public final Date beginDate;
    public final Date expireDate;
    public final int featured;

    public final boolean visible;
    public final String promotionUrl;
    public final String imageUrl;

    public Promotion2(int promotionId, int storeChainId, String storeChainImageUrl, String name, String description, Date beginDate, Date expireDate, int featured, boolean visible, String promotionUrl, String imageUrl) {
        this.promotionId = promotionId;
        this.storeChainId = storeChainId;
        this.storeChainImageUrl = storeChainImageUrl;
        this.name = name;
        this.description = description;
        this.beginDate = beginDate;
        this.expireDate = expireDate;
        this.featured = featured;
        this.visible = visible;
        this.promotionUrl = promotionUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Any missing key or wrong value type makes a getter throw JSONException, and a date string
     * the shared format cannot read throws ParseException. Only promotion_url has a fallback.
     */
    public Promotion2(final JSONObject json) throws JSONException, ParseException {
        this.promotionId = json.getInt("id");
        this.storeChainId = json.getInt("storechain_id");
        this.storeChainImageUrl = json.getJSONObject("storechain").getString("image_url");
        this.name = json.getString("name");
        this.description = json.getString("description");
        this.beginDate = TastlyApplication.dateFormat.parse(json.getString("begin_date"));
        this.expireDate = TastlyApplication.dateFormat.parse(json.getString("expire_date"));
        this.featured = json.getInt("is_featured");
        // A promotion read from JSON always starts not visible; only the explicit-value
        // constructor can set visible to true.
        this.visible = false;
        this.imageUrl = json.getString("image_url");

        if (json.has("promotion_url") && json.getString("promotion_url").startsWith("http")) {
            this.promotionUrl = json.getString("promotion_url");
        } else {
            this.promotionUrl = null;
        }
    }

    /**
     * One media link belonging to a promotion; url is not final, so it can be replaced after
     * construction.
     */
    public static class PromotionMedia {
        public final int promotionId;
        public String url;

        public PromotionMedia(int promotionId, String url) {
            this.promotionId = promotionId;
            this.url = url;
        }

        public PromotionMedia(int promotionId, final JSONObject json) throws JSONException {
            this.promotionId = promotionId;
            this.url = json.getString("url");
        }
    }

    /**
     * The explicit-value constructor leaves media null, so callers must handle a null list as well
     * as an empty one.
     */
    public static class MediaPromotion extends Promotion2 {
        public List<PromotionMedia> media;

        public MediaPromotion(int promotionId, int storeChainId, String storeChainImageUrl, String name, String description, Date beginDate, Date expireDate, int featured, boolean visible, String promotionUrl, String imageUrl) {
            super(promotionId, storeChainId, storeChainImageUrl, name, description, beginDate, expireDate, featured, visible, promotionUrl, imageUrl);
        }

        public MediaPromotion(final JSONObject json) throws JSONException, ParseException {
            super(json);
            // When the value reads as the text "null", media stays null rather than becoming an
            // empty list. Any other value must be an array, or getJSONArray throws.
            if (!json.getString("media").equals("null")) {
                final JSONArray jsonMediaList = json.getJSONArray("media");
                this.media = new ArrayList<>(jsonMediaList.length());
                for (int i = 0, l = jsonMediaList.length(); i < l; i++) {
                    // Each entry gets this promotion's id, which super(json) has already set.
                    this.media.add(new PromotionMedia(this.promotionId, jsonMediaList.getJSONObject(i)));
                }
            }
        }
    }
}
