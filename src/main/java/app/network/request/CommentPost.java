/*
 * Adds a comment to a recipe by POSTing JSON with the comment text and recipe_id. Success and
 * error both carry the same Comment object that was passed in, and both hooks post their result to
 * observers as well as return it.
 */
package app.network.request;

import app.model.Comment;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentPost extends AuthenticatedRequest<Comment> {
    public final Comment comment;

    @Override
    public Resource<Comment> handleFailure(final n.c0 response, String string, final Exception ex) {
        // Prefer the server's validation message for the comment field when there is a response
        if (response != null) {
            try {
                // Reads data.fields.comment[0] from the error body. If the body lacks that shape,
                // the exception is printed and the incoming message is kept. Example:
                // {"data":{"fields":{"comment":["Too short"]}}} makes the error message "Too
                // short".
                string = new JSONObject(response.h.string()).getJSONObject("data").getJSONObject("fields").getJSONArray("comment").getString(0);
            }
            catch (JSONException ex2) {
                ex2.printStackTrace();
            }
            catch (IOException ex3) {
                ex3.printStackTrace();
            }
        }
        final Resource<Comment> error = Resource.error(ex, string, comment);
        this.postValue(error);
        return error;
    }

    @Override
    public Resource<Comment> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        // The server's reply is not parsed; the Comment passed to the constructor is returned as
        // the success data.
        final Resource<Comment> success = Resource.success(comment);
        this.postValue(success);
        return success;
    }

    public CommentPost(final int recipeId, final Comment comment) {
        this.comment = comment;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", this.comment.text);
            jsonObject.put("recipe_id", recipeId);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        final n.z.a p = new n.z.a();
        p.g("https://api.recipe-app.example/alpha/v2/user/comment");
        p.f("POST", okhttp3.RequestBody.create(ApiRequest.jsonMediaType, jsonObject.toString()));
        this.requestBuilder = p;
    }
}
