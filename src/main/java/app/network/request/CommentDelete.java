/*
 * Deletes one comment by its id with the HTTP method DELETE. Success and error both carry the same
 * Comment object that was passed in, and both hooks post their result as well as return it.
 */
package app.network.request;

import app.core2.AppPreferences;
import app.model.Comment;
import app.repository.Resource;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;

public final class CommentDelete extends AuthenticatedRequest<Comment> {
    public final Comment comment;

    @Override
    public Resource<Comment> handleFailure(final n.c0 response, final String s, final Exception ex) {
        // The error holds the comment itself, not cached data, so observers know which deletion
        // failed.
        final Resource<Comment> error = Resource.error(ex, s, comment);
        this.postValue(error);
        return error;
    }

    @Override
    public Resource<Comment> parseResponse(final n.c0 response) throws IOException, JSONException, ParseException {
        // The reply body is not read; any reply that parseResponse receives counts as a successful
        // delete.
        final Resource<Comment> success = Resource.success(comment);
        this.postValue(success);
        return success;
    }

    public CommentDelete(final Comment comment) {
        this.comment = comment;
        final n.t.a url = n.t.l("https://api.recipe-app.example/alpha/v2/user/comment/" + this.comment.id).k();
        final n.z.a requestBuilder = new n.z.a();
        requestBuilder.h(url.a());
        // getCountry must be non-null here, or construction throws a NullPointerException.
        requestBuilder.e("Accept-Language", AppPreferences.instance.getCountry().getLanguageCode());
        requestBuilder.f("DELETE", okhttp3.internal.Util.EMPTY_REQUEST);
        this.requestBuilder = requestBuilder;
    }
}
