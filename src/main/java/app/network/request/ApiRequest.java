/*
 * Runs the app's HTTP calls, each as a LiveData whose value is a Resource, so screens observe the
 * loading, success and error states of one request object. Subclasses set requestBuilder and
 * override parseResponse and handleFailure, and buildRequest adds country headers before every
 * send. fetchData posts a loading state and enqueues the call with this object as its OkHttp
 * callback, so onResponse or onFailure later pass control into those two hooks. fetchSync runs the
 * same hooks on the calling thread and returns their Resource. One static client, built once with
 * AuthInterceptor and BackendRedirect and shared by all requests, sends every call.
 */
package app.network.request;

import android.os.Build;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.core2.AppPreferences;
import app.platform.TlsSocketFactory;
import app.repository.RecipeRepository;
import app.repository.Resource;
import app.repository.Status2;

import co.selrovio.tastly.TastlyApplication;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;

/**
 * T is the parsed payload. The LiveData value always wraps it in a Resource, and a loading or
 * error value keeps the last data so it stays readable through getCachedData.
 */
public abstract class ApiRequest<T> extends LiveData<Resource<T>> implements okhttp3.Callback {
    /**
     * Each subclass sets this, in its constructor or, in WidgetFetch, in buildRequest, before any
     * fetch. buildRequest changes its headers in place and then builds from it.
     */
    public okhttp3.Request.Builder requestBuilder;
    public static final okhttp3.MediaType jsonMediaType;
    /**
     * PromotionFetch calls this from both hooks without a null check, so it has to be assigned
     * before such a request runs.
     */
    public ResultCallback<T> resultSink;
    /**
     * A single instance serves every request of every subclass, so its settings and interceptors
     * apply to all calls made through this class.
     */
    public static final n.w client;

    static {
        try {
            // If Play services is missing or needs repair, the exception is only printed and the
            // client is still built below.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(TastlyApplication.appContext);
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException exception) {
            exception.printStackTrace();
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException exception) {
            exception.printStackTrace();
        }
        final n.w.b clientBuilder = new n.w.b();
        // The same 60-second value is used three times; okhttp3's checkDuration rejects negative
        // or out-of-range durations when the class loads.
        clientBuilder.v = okhttp3.internal.Util.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.w_2 = okhttp3.internal.Util.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.x = okhttp3.internal.Util.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.s = true;
        clientBuilder.r = true;
        final AuthInterceptor authInterceptor = new AuthInterceptor();
        clientBuilder.d.add(authInterceptor);
        // Points the app's backend hosts at the stand-in server when the system property tastly.backend is set
        clientBuilder.d.add(new BackendRedirect());
        // Older Android versions do not enable TLS 1.2 by default
        if (Build.VERSION.SDK_INT < 22) {
            try {
                // Passing a null KeyStore makes the factory use the platform's default trusted
                // certificates; the TLSv1.2 context and TlsSocketFactory wrap that same trust.
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore)null);
                final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                final TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
                // Only the first trust manager is used. If it is not an X509TrustManager the cast
                // throws, and the catch below leaves the builder's TLS settings unchanged.
                final X509TrustManager trustManager = (X509TrustManager)trustManagerFactory.getTrustManagers()[0];
                if (trustManager == null) {
                    throw new NullPointerException("trustManager == null");
                }
                clientBuilder.j = tlsSocketFactory;
                clientBuilder.k = okhttp3.internal.platform.Platform.get().buildCertificateChainCleaner(trustManager);
                // The specs are kept in list order: modern TLS limited to TLS 1.2 first, then the
                // compatible spec, then cleartext for plain http URLs.
                final okhttp3.ConnectionSpec.Builder specBuilder = new okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS);
                specBuilder.tlsVersions(okhttp3.TlsVersion.TLS_1_2);
                final okhttp3.ConnectionSpec connectionSpec = specBuilder.build();
                final ArrayList<okhttp3.ConnectionSpec> list = new ArrayList<okhttp3.ConnectionSpec>(3);
                list.add(connectionSpec);
                list.add(okhttp3.ConnectionSpec.COMPATIBLE_TLS);
                list.add(okhttp3.ConnectionSpec.CLEARTEXT);
                clientBuilder.c = okhttp3.internal.Util.toImmutableList(list);
            }
            catch (Exception exception2) {
                // Any failure in the TLS setup is printed rather than rethrown, so class
                // initialisation still completes and the client is created.
                exception2.printStackTrace();
            }
        }
        client = new n.w(clientBuilder);
        jsonMediaType = okhttp3.MediaType.get("application/json; charset=utf-8");
        okhttp3.MediaType.get("image/png");
        okhttp3.MediaType.get("image/jpeg");
    }

    /**
     * postValue is protected in LiveData, so this static helper lets AuthInterceptor post into
     * another request object, namely the repository's userProfile. Since it posts, it can be
     * called from any thread.
     */
    public static void dispatchValue(final ApiRequest apiRequest, final Object value) {
        apiRequest.postValue(value);
    }

    /** LiveData's observeForever, setValue and postValue under their obfuscated names (RecipeRepository calls them). */
    public void i(final androidx.lifecycle.Observer<? super Resource<T>> observer) {
        this.observeForever(observer);
    }

    public void o(final Resource<T> value) {
        this.setValue(value);
    }

    public void l(final Resource<T> value) {
        this.postValue(value);
    }

    /** Hands a result to the observers (from any thread). */
    public void deliver(final Resource<T> data) {
        this.postValue(data);
    }

    /** Whether a loading indicator is wanted while the request runs (callers turn it off for dialogs). */
    public boolean showLoading = true;

    public void setShowLoading(final boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void showLoading(final boolean showLoading) {
        this.setShowLoading(showLoading);
    }

    /** Sends the request and hands its results to the observer while the owner is alive. */
    public void execute(final androidx.lifecycle.LifecycleOwner owner, final androidx.lifecycle.Observer<? super Resource<T>> observer) {
        // Registers the observer for the owner's lifecycle, then calls fetchData(true), which
        // reloads even after a success but starts nothing while a call is already loading.
        this.observe(owner, observer);
        this.fetchData(true);
    }

    @Override
    public final void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
        // isSuccessful means a status from 200 to 299; anything else goes to handleFailure with
        // OkHttp's status message.
        if (!response.isSuccessful()) {
            final IOException ex = new IOException("Unexpected code " + response);
            g.f.a.a.t((Throwable)ex);
            ex.printStackTrace();
            try {
                this.handleFailure(response, response.message(), ex);
            }
            catch (Exception ex2) {}
            finally {
                response.body().close();
            }
            return;
        }
        try {
            // A parse exception on a 2xx reply, such as a JSONException from an unexpected body,
            // becomes a handleFailure call with no response. The body is closed on every path.
            this.parseResponse(response);
        }
        catch (Exception ex3) {
            g.f.a.a.t((Throwable)ex3);
            ex3.printStackTrace();
            this.handleFailure((n.c0) null, ex3.getMessage(), ex3);
        }
        finally {
            response.body().close();
        }
    }

    @Override
    public final void onFailure(final okhttp3.Call call, final IOException ex) {
        // Network errors, timeouts and cancellations arrive here without a response, so
        // handleFailure gets null and only the exception's message.
        ex.printStackTrace();
        this.handleFailure((n.c0) null, ex.getMessage(), ex);
    }

    /**
     * Unwraps to the okhttp3.Response held in raw, keeping null as null, and calls the other
     * overload. The two overloads only forward to each other, so every subclass must override one
     * of them.
     */
    public Resource<T> handleFailure(final n.c0 p0, final String p1, final Exception p2) { return handleFailure(p0 == null ? null : p0.raw, p1, p2); }

    /**
     * p0 must be non-null here, because its raw field is read without a check.
     */
    public Resource<T> parseResponse(final n.c0 p0) throws IOException, JSONException, ParseException { return parseResponse(p0.raw); }

    // Subclasses override either the form above (obfuscated OkHttp Response) or the one below (okhttp3.Response)
    public Resource<T> handleFailure(final okhttp3.Response p0, final String p1, final Exception p2) {
        return handleFailure(p0 == null ? null : new n.c0(p0), p1, p2);
    }

    public Resource<T> parseResponse(final okhttp3.Response p0) throws IOException, JSONException, ParseException {
        return parseResponse(new n.c0(p0));
    }

    /**
     * With a country set, this adds x-country as the country's id and Accept-Language as its
     * language code. header() replaces earlier values, so refetching does not duplicate them. With
     * no country, neither header is added.
     */
    public okhttp3.Request buildRequest() {
        if (AppPreferences.instance.getCountry() != null) {
            final okhttp3.Request.Builder requestBuilder = this.requestBuilder;
            requestBuilder.header("x-country", String.valueOf(AppPreferences.instance.getCountry().id));
            requestBuilder.header("Accept-Language", AppPreferences.instance.getCountry().getLanguageCode());
        }
        return this.requestBuilder.build();
    }

    /**
     * Returns the data inside the current value. That can be data carried over in a loading or
     * error Resource, and it is null before any value is set.
     */
    public T getCachedData() {
        T data = null;
        if (this.getValue() == null) {
            data = null;
        }
        else {
            data = (T)((Resource)this.getValue()).data;
        }
        return data;
    }

    /**
     * This blocks the calling thread. With force false and cached data present, it makes no call
     * at all. Otherwise it sends the request and returns whatever handleFailure or parseResponse
     * returns.
     */
    public final Resource<T> fetchSync(final boolean force) {
        if (!force && this.getCachedData() != null) {
            // Wraps the cached data in a new success even when the current value is a loading or
            // error Resource that carries it.
            return Resource.success(this.getCachedData());
        }
        final okhttp3.Call call = client.b(this.buildRequest());
        try {
            final n.c0 response = new n.c0(call.execute());
            // When response.j() is false the response goes to handleFailure, otherwise to
            // parseResponse; in both branches response.h.close() runs after the hook returns.
            if (!response.j()) {
                final IOException ex = new IOException("Unexpected code " + response);
                g.f.a.a.t((Throwable)ex);
                ex.printStackTrace();
                try {
                    return this.handleFailure(response, response.e, ex);
                }
                finally {
                    response.h.close();
                }
            }
            try {
                return this.parseResponse(response);
            }
            catch (Exception ex2) {
                g.f.a.a.t((Throwable)ex2);
                ex2.printStackTrace();
                // A parse failure is reported without the response, the same way as in onResponse.
                return this.handleFailure((n.c0) null, ex2.getMessage(), ex2);
            }
            finally {
                response.h.close();
            }
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
            // IOExceptions thrown by execute reach here, for example no connection or a timeout.
            // Those thrown while parsing were already caught above.
            return this.handleFailure((n.c0) null, ex3.getMessage(), ex3);
        }
    }

    /**
     * Decides whether to start a call. With no value yet, it always starts; a LOADING value never
     * starts; an ERROR value always retries; any other status starts only when b is true. Example:
     * after a success, fetchData(false) just returns this, while fetchData(true) reloads.
     */
    public final LiveData<Resource<T>> fetchData(final boolean b) {
        if (this.getValue() == null || (((Resource)this.getValue()).status != Status2.LOADING && (((Resource)this.getValue()).status == Status2.ERROR || b))) {
            // setValue may only be called on the main thread, so other threads use postValue. The
            // loading Resource keeps the cached data so it can still be shown.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.setValue(Resource.loading(this.getCachedData()));
            }
            else {
                this.postValue(Resource.loading(this.getCachedData()));
            }
            final okhttp3.Call call = client.b(this.buildRequest());
            // The call runs on OkHttp's worker threads and reports back through this object's
            // onResponse or onFailure.
            call.enqueue(this);
        }
        return (LiveData<Resource<T>>)this;
    }

    /** Rewrites scheme/host/port of the five backend hosts to the base URL in the system property tastly.backend, if set. */
    public static class BackendRedirect implements n.u {
        static final java.util.List<String> HOSTS = java.util.Arrays.asList("api.recipe-app.example", "api.recipes.example",
                "api.tastly.cooking", "backend.example", "backend.service.example");

        @Override
        public n.c0 a(final n.u.a chain) throws IOException {
            final n.h0.f.f_2 realChain = (n.h0.f.f_2) chain;
            final String backend = System.getProperty("tastly.backend");
            final okhttp3.HttpUrl target = backend == null ? null : okhttp3.HttpUrl.parse(backend);
            final okhttp3.HttpUrl url = realChain.f.raw.url();
            if (target == null || !HOSTS.contains(url.host())) {
                return realChain.a(realChain.f);
            }
            final okhttp3.HttpUrl rewritten = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return realChain.a(new n.z(realChain.f.raw.newBuilder().url(rewritten).build()));
        }
    }

    /**
     * Acts only on requests that already carry an Authorization header. It refreshes an expired
     * session first, replaces a stale bearer token with the stored one, and ends the session when
     * the reply's d field is 401.
     */
    public static class AuthInterceptor implements n.u {
        @Override
        public n.c0 a(final n.u.a chain) throws IOException {
            final n.h0.f.f_2 realChain = (n.h0.f.f_2)chain;
            // pref_user_expiry defaults to Long.MAX_VALUE, so with no stored expiry the session
            // never counts as expired. The stored value is compared with System.currentTimeMillis,
            // so it is treated as epoch milliseconds.
            if (realChain.f.c.c("Authorization") != null && AppPreferences.instance.prefs.getLong("pref_user_expiry", Long.MAX_VALUE) < System.currentTimeMillis()) {
                // Checked again under the lock so only one thread refreshes the expired token
                synchronized (AuthInterceptor.class) {
                    if (((n.h0.f.f_2)chain).f.c.c("Authorization") != null && AppPreferences.instance.prefs.getLong("pref_user_expiry", Long.MAX_VALUE) < System.currentTimeMillis()) {
                        // The refresh runs synchronously while holding the class lock, so other
                        // requests reaching this block wait until it finishes.
                        this.refreshSession();
                    }
                }
            }
            n.z request;
            // Compares the header with "Bearer " plus the stored token, so a request built before
            // a refresh goes out with the newer token.
            if (realChain.f.c.c("Authorization") != null && !realChain.f.c.c("Authorization").equals("Bearer " + AppPreferences.instance.getUserToken())) {
                final n.z original = realChain.f;
                final n.z.a builder = new n.z.a(original);
                builder.e("Authorization", "Bearer " + AppPreferences.instance.getUserToken());
                request = builder.b();
            }
            else {
                request = realChain.f;
            }
            final n.c0 response = realChain.a(request);
            // A 401 on an authorized request while a token is stored clears the session and sets
            // the repository's userProfile to a successful Resource with null data. The condition
            // is checked again under the same lock that guards refreshing.
            if (realChain.f.c.c("Authorization") != null && response.d == 401 && AppPreferences.instance.getUserToken() != null) {
                synchronized (AuthInterceptor.class) {
                    if (((n.h0.f.f_2)chain).f.c.c("Authorization") != null && response.d == 401 && AppPreferences.instance.getUserToken() != null) {
                        AppPreferences.instance.clearSession();
                        dispatchValue(RecipeRepository.getInstance().userProfile, Resource.success(null));
                    }
                }
            }
            return response;
        }

        /**
         * Picks the refresh route from pref_user_refresh: "facebook" and "google" use that
         * provider's current sign-in, and any other non-null value is sent as a local refresh
         * token. If the credential is missing, it returns without a request. The Resource from
         * fetchSync is ignored; on success, TokenRefresh has already saved the new token.
         */
        public final void refreshSession() {
            // The stored value is either a login provider name or a local refresh token
            final String string = AppPreferences.instance.prefs.getString("pref_user_refresh", null);
            if (string == null) {
                return;
            }
            switch (string) {
                default: {
                    final String string2 = AppPreferences.instance.prefs.getString("pref_user_refresh", null);
                    if (string2 != null) {
                        new TokenRefresh(string2).fetchSync(true);
                    }
                    break;
                }
                case "facebook": {
                    final g.g.a accessToken = g.g.a.b();
                    if (accessToken != null) {
                        new TokenRefresh(accessToken).fetchSync(true);
                    }
                    break;
                }
                case "google": {
                    final g.h.a.e.c.a.d.d.p_2 storage = g.h.a.e.c.a.d.d.p_2.b(TastlyApplication.appContext);
                    GoogleSignInAccount account;
                    synchronized (storage) {
                        account = storage.b_3;
                    }
                    if (account != null) {
                        new TokenRefresh(account).fetchSync(true);
                    }
                    break;
                }
            }
        }
    }
}
