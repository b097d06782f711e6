/*
 * Fluent setters for a news row: ids, fragment and News item, each chained.
 */
package app.epoxy.news;

import app.model.News;

import androidx.fragment.app.Fragment;

public interface NewsModelBuilder {
    NewsModelBuilder setIds(Number... ids);

    NewsModelBuilder setFragment(Fragment fragment);

    NewsModelBuilder setItem(News news);
}
