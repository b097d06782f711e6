/*
 * Holds an author's id, names, email and two URLs, either parsed from JSON or passed in, and looks
 * up a per-author flag in the shared preferences.
 */
package app.model;

import app.core2.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Author {
  public final int id;
  public final String firstName;
  public final String lastName;
  public final String imageUrl;
  public final String email;
  public final String blogUrl;

  public boolean isAuthor() {
    // Reads AppPreferences.instance directly, so getInstance(Context) must have run first; the key
    // is author_ followed by the id, and the default is false.
    return AppPreferences.instance.prefs.getBoolean("author_" + id, false);
  }

  public Author(JSONObject object) throws JSONException {
    id = object.getInt("id");
    firstName = object.getString("first_name");
    lastName = object.getString("last_name");
    // Every key is required, and a missing one throws JSONException out of the constructor.
    email = object.getString("email");
    blogUrl = object.getString("blog_url");
    imageUrl = object.getString("image_url");
  }

  public Author(int id, String firstName, String lastName, String imageUrl, String email, String blogUrl) {
    this.id = id;
    this.firstName = firstName;
    this.lastName = lastName;
    this.imageUrl = imageUrl;
    this.email = email;
    this.blogUrl = blogUrl;
  }
}
