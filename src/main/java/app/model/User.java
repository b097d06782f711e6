/*
 * Parses a user JSON object into profile fields, an optional birth date and consent ids. As a side
 * effect, it moves this device's Firebase Messaging topic subscription to that user. A static
 * helper starts a Facebook login request and returns it so callers can observe it.
 */
package app.model;

import androidx.lifecycle.LiveData;

import app.repository.Resource;
import app.network.request.ApiRequest;
import app.network.request.LoginRequest;

import co.selrovio.tastly.TastlyApplication;

import com.google.firebase.messaging.FirebaseMessaging;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public int id;
	public String firstName;
	public String lastName;
	public String email;
	public String imageUrl;
	public Date birthDate;

	public int[] consentIds;

	public User(JSONObject user) throws JSONException, ParseException {
		this.id = user.getInt("id");
		this.firstName = user.getString("first_name");
		this.lastName = user.getString("last_name");
		this.email = user.getString("email");
		// optString gives an empty string, not null, when image_url is absent.
		this.imageUrl = user.optString("image_url");
        // The value is not kept, but the call still throws JSONException when country_id is
        // missing.
        user.getString("country_id");
		// A JSON null dob reads as the text "null" and leaves birthDate null. A parse failure is
		// only printed.
		if (!user.getString("dob").equals("null"))
			try {
				this.birthDate = TastlyApplication.dateFormat.parse(user.getString("dob"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		JSONArray consents = user.getJSONArray("consents");
		consentIds = new int[consents.length()];
		for (int i = 0; i < consents.length(); i++)
			consentIds[i] = consents.getJSONObject(i).getInt("id");

            /// FCM
		FirebaseMessaging.getInstance().unsubscribeFromTopic("user_0");
		FirebaseMessaging.getInstance().subscribeToTopic("user_" + id);
	}

	/**
	 * The request is returned typed as LiveData, after its fetch has started.
	 */
	public static LiveData<Resource<HashMap<String, String>>> loginWithFacebook(g.g.a accessToken) {
		ApiRequest<HashMap<String, String>> request = new LoginRequest(accessToken);
		app.core.AppUtils.trackEvent("Profile", "User", "Facebook login");
		request.fetchData(true);
		return request;
	}
}
