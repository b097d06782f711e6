/*
 * Writes a list of sections and their tags to the tag tables when run. It processes four batches
 * in order: the sections are inserted and then updated, and afterwards each section's tags are
 * inserted and then updated. Every batch fetches tagDao() afresh and is bracketed by the same b,
 * c, k, f calls on the DAO's database. The CategoryResource constructor argument is not kept.
 */
package app.repository;

import app.model.Section;

import app.data.local.TagDao;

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
        final TagDao insertSectionsDao = TastlyDatabase.instance.tagDao();
        insertSectionsDao.database.b();
        insertSectionsDao.database.c();
        // Because f sits in finally, it runs even when the adapter write throws, while k is
        // reached only after the write succeeds.
        try {
            insertSectionsDao.insertionAdapterOfSection.e(categories);
            insertSectionsDao.database.k();
        } finally {
            insertSectionsDao.database.f();
        }
        final TagDao updateSectionsDao = TastlyDatabase.instance.tagDao();
        updateSectionsDao.database.b();
        updateSectionsDao.database.c();
        try {
            // The same section list goes through the update adapter straight after the insert
            // adapter.
            updateSectionsDao.updateAdapterOfSection.e(categories);
            updateSectionsDao.database.k();
        } finally {
            updateSectionsDao.database.f();
        }
        // Tag batches begin only after both section batches. An exception escaping any batch skips
        // every later batch, and nothing in this method reverts the earlier ones.
        for (final Section.SectionWithTags section : categories) {
            final TagDao insertTagsDao = TastlyDatabase.instance.tagDao();
            insertTagsDao.database.b();
            insertTagsDao.database.c();
            try {
                insertTagsDao.insertionAdapterOfTag.e(section.tags);
                insertTagsDao.database.k();
            } finally {
                insertTagsDao.database.f();
            }
            final TagDao updateTagsDao = TastlyDatabase.instance.tagDao();
            updateTagsDao.database.b();
            updateTagsDao.database.c();
            try {
                updateTagsDao.updateAdapterOfTag.e(section.tags);
                updateTagsDao.database.k();
            } finally {
                updateTagsDao.database.f();
            }
        }
    }
}
