/*
 * Holds a category's id, name and two image URLs, read from JSON or passed in. CategoryWithItems
 * adds a list of media promotions, which its constructor leaves null for callers to fill.
 */
package app.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    public final int id;
    public final String name;
    public final String imageUrl, markerImageUrl;

    public static class CategoryWithItems extends Category {
        public List<Promotion2.MediaPromotion> items;
        public CategoryWithItems(int id, String name, String imageUrl, String markerImageUrl) {
            super(id, name, imageUrl, markerImageUrl);
        }
    }

    public Category(int id, String name, String imageUrl, String markerImageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.markerImageUrl = markerImageUrl;
    }

    public Category(JSONObject category) throws JSONException {
        this.id = category.getInt("id");
        this.name = category.getString("name");
        this.imageUrl = category.getString("image_url");
        // All four keys are required; getString throws JSONException when any of them is missing.
        this.markerImageUrl = category.getString("marker_image_url");
    }
}
