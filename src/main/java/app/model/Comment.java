/*
 * Represents a comment with its text, author name, avatar URL and creation date. It is either
 * built locally from text alone or parsed from JSON.
 */
package app.model;

import co.selrovio.tastly.TastlyApplication;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    public final String text, userName, userImageUrl;
    public final Date createdAt;
    public int id;
    public int userId;

    /**
     * In the local form the user fields stay null, id and userId stay 0, and the date is the
     * construction time.
     */
    public Comment(String text) {
        this.text = text;
        this.userName = null;
        this.userImageUrl = null;
        this.createdAt = new Date();
    }

    public Comment(JSONObject comment) throws JSONException, ParseException {
        this.id = comment.getInt("id");
        this.userId = comment.getInt("user_id");
        this.text = comment.getString("comment");
        comment.optString("image_url");
        this.userImageUrl = comment.getJSONObject("user").getString("image_url");
        // The display name joins the first and last names with a single space.
        this.userName = comment.getJSONObject("user").getString("first_name") + " "
                + comment.getJSONObject("user").getString("last_name");
        // Parsed with TastlyApplication.dateFormat; text that does not match throws ParseException
        // out of the constructor.
        this.createdAt = TastlyApplication.dateFormat.parse(comment.getString("created_at"));
    }
}
