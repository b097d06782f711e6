/*
 * Holds one recipe as immutable public fields, built either from twenty explicit values or from a
 * server JSON object; both paths end by preparing a resized image request from the image URL. The
 * JSON path reads the nested author and image objects, turns JSON nulls in some numeric fields
 * into 0, and parses both timestamps with TastlyApplication.dateTimeFormat. RecipeDetail adds
 * steps, tags, ingredients and how-to videos read from optional arrays, and tags each child with
 * the parent's id, so the base constructor must run first. Favorite state is kept in app
 * preferences, not on the object.
 */
package app.model;

import android.net.Uri;

import app.core2.AppConstants;
import app.core2.AppPreferences;

import co.selrovio.tastly.TastlyApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe {
    public final int recipeId;
    /**
     * In the JSON path this comes from the nested author object's id, so a missing author object
     * throws JSONException.
     */
    public final Integer authorId;
    public final String title;
    public final String imageUrl;
    public final String videoUrl;
    public final int likes;
    public final int difficulty;
    /**
     * Declared as Integer, but the JSON constructor stores 0 rather than null when the server
     * sends a JSON null, so a null only arrives through the explicit-value constructor.
     */
    public final Integer servingSize;
    public final Integer calories;
    public final int preparationTime;
    public final String utensils;
    public final String description;
    /**
     * The JSON constructor always sets liked and selected to false and rating to 0; only the
     * explicit-value constructor can carry other values.
     */
    public final Boolean liked;
    public final Boolean featured;
    public final double rating;
    public final Date createdAt;
    public final Date updatedAt;
    /**
     * Built in the JSON path by passing the lower-cased title through AppUtils.searchTitle.
     */
    public final String searchTitle;
    public final Boolean selected;
    public final Integer topOfList;
    /**
     * Built in both constructors from imageUrl, so it stays in step with the URL the object was
     * created with.
     */
    public final com.facebook.imagepipeline.request.ImageRequest imageRequest;

    /**
     * Handles two cases: a null field and the literal text "null", which org.json's getString
     * returns for a JSON null. Both become a real null, so callers only need a null check.
     */
    public String getVideoUrl() {
        return this.videoUrl != null && !this.videoUrl.equals("null") ? this.videoUrl : null;
    }

    /**
     * Reads a boolean preference whose key combines the prefix with the id; for id 42 the key is
     * "recipe_42". The result defaults to false when the key was never written.
     */
    public boolean isFavorite() {
        return AppPreferences.instance.prefs.getBoolean("recipe_" + this.recipeId, false);
    }

    public Recipe(int recipeId, Integer authorId, String title, String imageUrl, String videoUrl, int likes, int difficulty, Integer servingSize, Integer calories, int preparationTime, String utensils, String description, Boolean liked, Boolean featured, double rating, Date createdAt, Date updatedAt, String searchTitle, Boolean selected, Integer topOfList) {
        this.recipeId = recipeId;
        this.authorId = authorId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.likes = likes;
        this.difficulty = difficulty;
        this.servingSize = servingSize;
        this.calories = calories;
        this.preparationTime = preparationTime;
        this.utensils = utensils;
        this.description = description;
        this.liked = liked;
        this.featured = featured;
        this.rating = rating;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.searchTitle = searchTitle;
        this.selected = selected;
        this.topOfList = topOfList;
        // image request with resize options
        final com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        // Asks the image pipeline to resize to a width of AppConstants.maxRowCount and a height of
        // 50 before the image is used.
        requestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(AppConstants.maxRowCount, 50));
        this.imageRequest = requestBuilder.build();
    }

    @Override
    public boolean equals(Object otherObj) {
        // isAssignableFrom also accepts subclasses, so a RecipeDetail can equal a plain Recipe
        // with the same key fields.
        if (otherObj == null || !Recipe.class.isAssignableFrom(otherObj.getClass())) {
            return false;
        }

        final Recipe other = (Recipe) otherObj;
        // Only id, title, likes, difficulty and preparation time are compared; a change in any
        // other field still counts as equal. The title must be non-null or this throws.
        return this.recipeId == other.recipeId && this.title.equals(other.title) && this.likes == other.likes && this.difficulty == other.difficulty && this.preparationTime == other.preparationTime;
    }

    /**
     * Any required key that is missing makes getInt, getString or getJSONObject throw
     * JSONException. An unparsable timestamp throws ParseException.
     */
    public Recipe(final JSONObject json) throws JSONException, ParseException {
        this.recipeId = json.getInt("id");
        this.authorId = json.getJSONObject("author").getInt("id");
        this.title = json.getString("title");
        final JSONObject imageObject = json.getJSONObject("image");
        // The URL is assembled from three parts: origin "o", filename "f" and extension "jpg" give
        // "o/f.jpg".
        this.imageUrl = imageObject.getString("origin") + "/" + imageObject.getString("filename") + "." + imageObject.getString("extension");
        this.videoUrl = json.getString("video_url");

        // A JSON null read with getString comes back as "null" and becomes 0; a value such as 3
        // goes through getInt and stays 3. The same pattern guards the next three fields.
        this.difficulty = json.getString("difficulty").equals("null") ? 0 : json.getInt("difficulty");

        this.servingSize = json.getString("serving_size").equals("null") ? 0 : json.getInt("serving_size");
        this.calories = json.getString("calories").equals("null") ? 0 : json.getInt("calories");
        this.preparationTime = json.getString("preparation_time").equals("null") ? 0 : json.getInt("preparation_time");
        this.utensils = json.getString("utensils");
        this.description = json.getString("description");
        this.likes = json.getInt("likes");
        // Any positive is_featured counts as featured; 0 or a negative value gives false.
        this.featured = json.getInt("is_featured") > 0;
        this.liked = false;
        this.createdAt = TastlyApplication.dateTimeFormat.parse(json.getString("created_at"));
        this.updatedAt = TastlyApplication.dateTimeFormat.parse(json.getString("updated_at"));
        this.searchTitle = app.core.AppUtils.searchTitle(this.title.toLowerCase());
        this.selected = false;
        // This field has no null guard, so a JSON null here makes getInt throw.
        this.topOfList = json.getInt("is_topoflist");
        this.rating = 0;
        final com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        requestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(AppConstants.maxRowCount, 50));
        this.imageRequest = requestBuilder.build();
    }

    /**
     * Extends the recipe with lists that only the JSON constructor fills; the explicit-value
     * constructor leaves all five lists null.
     */
    public static class RecipeDetail extends Recipe {
        public List<StepTimer> steps;
        public List<IdCount.IdCountItem> tags;
        public List<Ingredient.IngredientWithSteps> ingredients;
        public List<RecipeHowTo> howToVideos;
        public List<Author> media;

        /**
         * Requires media to hold at least one entry; an empty list makes get(0) throw.
         */
        public Author getFirstMedia() {
            return this.media.get(0);
        }

        public RecipeDetail(int recipeId, Integer authorId, String title, String imageUrl, String videoUrl, int likes, int difficulty, Integer servingSize, Integer calories, int preparationTime, String utensils, String description, Boolean liked, Boolean featured, double rating, Date createdAt, Date updatedAt, String searchTitle, Boolean selected, Integer topOfList) {
            super(recipeId, authorId, title, imageUrl, videoUrl, likes, difficulty, servingSize, calories, preparationTime, utensils, description, liked, featured, rating, createdAt, updatedAt, searchTitle, selected, topOfList);
        }

        public RecipeDetail(final JSONObject json) throws JSONException, ParseException {
            super(json);
            // optJSONArray returns null when the key is absent or not an array. Each list still
            // starts empty, so callers can iterate without a null check in that case.
            final JSONArray stepList = json.optJSONArray("steps");
            this.steps = new ArrayList<>();
            if (stepList != null) {
                for (int i = 0; i < stepList.length(); i++) {
                    this.steps.add(new StepTimer(this.recipeId, stepList.getJSONObject(i)));
                }
            }

            final JSONArray tagList = json.optJSONArray("tags");
            this.tags = new ArrayList<>();
            if (tagList != null) {
                for (int i = 0; i < tagList.length(); i++) {
                    // Only the tag's id is read, and it is paired with this recipe's id.
                    this.tags.add(new IdCount.IdCountItem(tagList.getJSONObject(i).getInt("id"), this.recipeId));
                }
            }

            final JSONArray ingredientList = json.optJSONArray("ingredients");
            this.ingredients = new ArrayList<>();
            if (ingredientList != null) {
                for (int i = 0; i < ingredientList.length(); i++) {
                    this.ingredients.add(new Ingredient.IngredientWithSteps(this.recipeId, ingredientList.getJSONObject(i)));
                }
            }

            final JSONArray howToList = json.optJSONArray("how_to_videos");
            this.howToVideos = new ArrayList<>();
            if (howToList != null) {
                for (int i = 0; i < howToList.length(); i++) {
                    final JSONObject howToJson = howToList.getJSONObject(i);
                    // Id and title are required, while missing image or video URLs fall back to an
                    // empty string.
                    this.howToVideos.add(new RecipeHowTo(howToJson.getInt("id"), howToJson.getString("title"), howToJson.optString("image_url", ""), howToJson.optString("video_url", ""), this.recipeId));
                }
            }
        }
    }
}
