package app.epoxy.news;

import app.model.News;

import e.l.a.e_2;

public interface NewsModelBuilder {
    NewsModelBuilder setIds(Number... ids);

    NewsModelBuilder setFragment(e_2 fragment);

    NewsModelBuilder setItem(News news);
}
