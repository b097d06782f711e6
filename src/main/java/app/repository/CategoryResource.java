/*
 * Supplies tag sections with their tags through the NetworkBoundResource template. It observes
 * summaries from the tag DAO, requests fresh data with a TagRequest, and passes the response to
 * the database's j wrapped in a SaveCategoriesTask.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import app.model.Section;

import app.network.request.ApiRequest;
import app.network.request.TagRequest;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.util.List;

public final class CategoryResource extends NetworkBoundResource<List<Section.SectionWithTags>> {
    public boolean firstLoad = true;

    @Override
    public ApiRequest<List<Section.SectionWithTags>> createCall() {
        return new TagRequest();
    }

    @Override
    public void onFetchStarted() {
        this.firstLoad = true;
    }

    @Override
    public boolean shouldFetch(List<Section.SectionWithTags> data) {
        // The first check after construction or onFetchStarted returns true and clears the flag.
        // Later checks return false until onFetchStarted sets it again.
        if (firstLoad) {
            this.firstLoad = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public LiveData<List<Section.SectionWithTags>> loadFromDb() {
        return TastlyDatabase.instance.tagDao().observeSummaries();
    }

    @Override
    public void saveCallResult(List<Section.SectionWithTags> result) {
        TastlyDatabase.instance.j(new SaveCategoriesTask(this, result));
    }
}
