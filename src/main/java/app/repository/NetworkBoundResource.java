package app.repository;

import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.core2.AppExecutors;
import app.network.request.ApiRequest;
import app.network.request.ResultCallback;

@SuppressWarnings("unchecked")
public abstract class NetworkBoundResource<ResultType> implements ResultCallback<ResultType> {
    public final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    public LiveData<ResultType> source;

    public NetworkBoundResource() {
        // setValue is allowed only on the main thread, so other threads post the value instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.setValue(Resource.loading(null));
        } else {
            result.postValue(Resource.loading(null));
        }
    }

    @WorkerThread @Override
    public void onSuccess(ResultType dbItem) {
        // detach the current source before the result is saved
        LiveData<ResultType> oldSource = source;
        // Captured now, so the removal targets this source even if the field is replaced before
        // the task runs. Both tasks run on the main thread in order, so the old source is gone
        // before reloadDbSource attaches the new one.
        AppExecutors.getInstance().mainThread.execute(() -> result.removeSource(oldSource));
        saveCallResult(dbItem);

        // on main thread reload the data
        AppExecutors.getInstance().mainThread.execute(this::reloadDbSource);
    }

    @Override
    public void onError(ApiRequest<ResultType> call, String message, Exception t) {
        onFetchStarted();

        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        AppExecutors.getInstance().mainThread.execute(() -> {
            // MediatorLiveData rejects the same source added again with a different observer, so
            // it must be removed first.
            result.removeSource(source);
            // Each database emission now reports the error together with the cached data.
            result.addSource(source, dbItem -> result.setValue(Resource.error(t, message, dbItem)));
        });
    }

    public void onFetchStarted() {
    }

    @MainThread
    public final void fetchFromNetwork(LiveData<ResultType> dbSource) {
        // Until the request ends, database emissions are reported as loading with the cached data.
        result.addSource(dbSource, dbItem -> {
            // we re-attach dbSource as a new source,
            // it will dispatch its latest value quickly but we disable the Success status
            result.setValue(Resource.loading(dbItem));
        });

        ApiRequest<ResultType> request = createCall();
        request.resultSink = this;
        // the request itself receives the response
        ApiRequest.client.b(request.buildRequest()).enqueue(request);
    }

    @MainThread
    public NetworkBoundResource<ResultType> load(boolean forceFetch) {
        if (source == null) {
            source = loadFromDb();

            // The first database emission decides whether to fetch. The observer removes itself,
            // so it runs only once.
            result.addSource(source, dbItem -> {
                // remove this source: it was temporary
                result.removeSource(source);
                if (!shouldFetch(dbItem) && !forceFetch) {
                    // we become the loadFromDb
                    result.addSource(source, resultObserver);
                } else {
                    fetchFromNetwork(source);
                }
            });
        } else if (result.getValue().status != Status2.LOADING && (shouldFetch(result.getValue().data) || forceFetch || result.getValue().status == Status2.ERROR)) {
            // we re-attach dbSource as a new source,
            // it will dispatch its latest value quickly
            result.removeSource(source);
            fetchFromNetwork(source);
        }
        return this;
    }

    /**
     * Used once the data is settled, so each database emission is reported as success.
     */
    public final Observer<ResultType> resultObserver = result -> this.result.setValue(Resource.success(result));

    @WorkerThread
    public abstract void saveCallResult(@NonNull ResultType item);

    @MainThread
    public abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    @MainThread
    public abstract LiveData<ResultType> loadFromDb();

    @MainThread
    @NonNull
    public abstract ApiRequest<ResultType> createCall();

    @MainThread
    private void reloadDbSource() {
        source = loadFromDb();
        result.addSource(source, resultObserver);
    }

    /** The result LiveData (callers name it asLiveData()). */
    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    /** load(force) under the name callers use. */
    @MainThread
    public NetworkBoundResource<ResultType> fetch(boolean forceFetch) {
        return load(forceFetch);
    }
}
