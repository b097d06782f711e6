package app.repository;

import app.model.Section;

import app.repository.dao.SectionDaoImpl;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import java.util.List;

public class SaveCategoriesTask implements Runnable {
    public final List<Section.SectionWithTags> categories;

    public SaveCategoriesTask(CategoryResource resource, List<Section.SectionWithTags> result) {
        this.categories = result;
    }

    @Override
    public void run() {
        // each write runs off the main thread inside its own transaction
        final SectionDaoImpl insertSectionsDao = (SectionDaoImpl) TastlyDatabase.instance.stepDao();
        insertSectionsDao.database.b();
        insertSectionsDao.database.c();
        try {
            insertSectionsDao.sectionInsertionAdapter.e(categories);
            insertSectionsDao.database.k();
        } finally {
            insertSectionsDao.database.f();
        }
        final SectionDaoImpl updateSectionsDao = (SectionDaoImpl) TastlyDatabase.instance.stepDao();
        updateSectionsDao.database.b();
        updateSectionsDao.database.c();
        try {
            updateSectionsDao.sectionUpdateAdapter.g(categories);
            updateSectionsDao.database.k();
        } finally {
            updateSectionsDao.database.f();
        }
        for (final Section.SectionWithTags section : categories) {
            final SectionDaoImpl insertTagsDao = (SectionDaoImpl) TastlyDatabase.instance.stepDao();
            insertTagsDao.database.b();
            insertTagsDao.database.c();
            try {
                insertTagsDao.tagInsertionAdapter.e(section.tags);
                insertTagsDao.database.k();
            } finally {
                insertTagsDao.database.f();
            }
            final SectionDaoImpl updateTagsDao = (SectionDaoImpl) TastlyDatabase.instance.stepDao();
            updateTagsDao.database.b();
            updateTagsDao.database.c();
            try {
                updateTagsDao.tagUpdateAdapter.g(section.tags);
                updateTagsDao.database.k();
            } finally {
                updateTagsDao.database.f();
            }
        }
    }
}
