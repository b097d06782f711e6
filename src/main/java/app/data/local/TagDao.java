/*
 * Stores tag categories in tag_categories and tags in tags, and serves the categories with their
 * tags as observable data. observeSummaries reads every category, collects the category ids, and
 * passes them to loadTagsForCategories. That method fetches the matching tags with one IN query
 * per group of at most 999 ids and appends each tag to its category's list. Inserts skip ids that
 * already exist, and updates match rows by id.
 */
package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.Section;
import app.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TagDao extends CampaignSummaryDao {
    public final e.u.i_2 __db;
    // the name SaveCategoriesTask uses
    public final e.u.i_2 database;
    /**
     * The insert adapters use OR IGNORE, so writing a section or tag whose id is already stored
     * leaves the stored row unchanged.
     */
    public final e.u.c_2<Section> insertionAdapterOfSection;
    public final e.u.c_2<Tag> insertionAdapterOfTag;
    public final e.u.b<Section> updateAdapterOfSection;
    public final e.u.b<Tag> updateAdapterOfTag;

    public TagDao(e.u.i_2 __db) {
        this.__db = __db;
        this.database = __db;
        insertionAdapterOfSection = new e.u.c_2(__db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                Section section = (Section) value;
                long id = section.sectionId;
                statement.b.bindLong(1, id);
                String name = section.name;
                if (name == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, name);
                }
            }

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `tag_categories` (`id`,`name`) VALUES (?,?)";
            }
        };
        insertionAdapterOfTag = new e.u.c_2(__db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                Tag tag = (Tag) value;
                long id = tag.id;
                statement.b.bindLong(1, id);
                String name = tag.name;
                if (name == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, name);
                }
                // The tag's sectionId is written to the tag_category_id column, which links the
                // tag to a tag_categories row by id.
                long tagCategoryId = tag.sectionId;
                statement.b.bindLong(3, tagCategoryId);
            }

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `tags` (`id`,`name`,`tag_category_id`) VALUES (?,?,?)";
            }
        };
        updateAdapterOfSection = new e.u.b(__db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                Section section = (Section) value;
                long id = section.sectionId;
                statement.b.bindLong(1, id);
                String name = section.name;
                if (name == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, name);
                }
                // The id is bound twice, once as the new value and once as the WHERE key, so an
                // update rewrites the name of the row with the same id and never changes its id.
                long whereId = section.sectionId;
                statement.b.bindLong(3, whereId);
            }

            @Override
            public String b() {
                return "UPDATE OR IGNORE `tag_categories` SET `id` = ?,`name` = ? WHERE `id` = ?";
            }
        };
        updateAdapterOfTag = new e.u.b(__db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                Tag tag = (Tag) value;
                long id = tag.id;
                statement.b.bindLong(1, id);
                String name = tag.name;
                if (name == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, name);
                }
                long tagCategoryId = tag.sectionId;
                statement.b.bindLong(3, tagCategoryId);
                // As with sections, the WHERE key is the tag's own id, so an update can change the
                // name and category but not the id. OR IGNORE skips a row whose update would break
                // a constraint.
                long whereId = tag.id;
                statement.b.bindLong(4, whereId);
            }

            @Override
            public String b() {
                return "UPDATE OR IGNORE `tags` SET `id` = ?,`name` = ?,`tag_category_id` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public LiveData<List<Section.SectionWithTags>> observeSummaries() {
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM tag_categories", 0);
        // Both tags and tag_categories are passed with the callable, since the result combines
        // rows from both tables.
        return __db.e_4.b(new String[]{"tags", "tag_categories"}, false, new Callable<List<Section.SectionWithTags>>() {
            @Override
            public List<Section.SectionWithTags> call() throws Exception {
                Cursor cursor = e.u.q.b.a(TagDao.this.__db, query, true, null);
                ArrayList<Section.SectionWithTags> result;
                try {
                    int idIndex = d.a.a.a.a.C(cursor, "id");
                    int nameIndex = d.a.a.a.a.C(cursor, "name");
                    e.e.e_2<ArrayList<Tag>> tagsByCategory = new e.e.e_2<>(10);
                    // First pass: a category id gets a new empty list only when g finds none for
                    // it, so repeated ids are not added twice.
                    while (cursor.moveToNext()) {
                        long categoryId = cursor.getLong(idIndex);
                        if (tagsByCategory.g(categoryId) == null) {
                            tagsByCategory.k(categoryId, new ArrayList<>());
                        }
                    }
                    // Rewinds to before the first row, so the second pass starts again at row 0
                    // after the tags are loaded.
                    cursor.moveToPosition(-1);
                    TagDao.this.loadTagsForCategories(tagsByCategory);
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String name = cursor.getString(nameIndex);
                        // A category with no tags still has the empty list from the first pass;
                        // the null check only guards ids that are missing from the key set.
                        ArrayList<Tag> tags = tagsByCategory.g(cursor.getLong(idIndex));
                        if (tags == null) {
                            tags = new ArrayList<>();
                        }
                        Section.SectionWithTags section = new Section.SectionWithTags(id, name);
                        section.tags = tags;
                        result.add(section);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            public void finalize() {
                query.Q();
            }
        });
    }

    public final void loadTagsForCategories(e.e.e_2<ArrayList<Tag>> tagsByCategory) {
        if (tagsByCategory.i()) {
            return;
        }
        // Large key sets are queried in chunks of at most 999 bind arguments
        if (tagsByCategory.l() > 999) {
            e.e.e_2<ArrayList<Tag>> chunk = new e.e.e_2<>(999);
            int size = tagsByCategory.l();
            int index = 0;
            chunks: while (true) {
                int chunkSize = 0;
                while (index < size) {
                    chunk.k(tagsByCategory.j(index), tagsByCategory.n(index));
                    index++;
                    if (++chunkSize == 999) {
                        loadTagsForCategories(chunk);
                        chunk = new e.e.e_2<>(999);
                        // Restarting the outer loop resets chunkSize to 0 while index keeps its
                        // place, so the next chunk starts right after the last key sent.
                        continue chunks;
                    }
                }
                if (chunkSize > 0) {
                    loadTagsForCategories(chunk);
                }
                return;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `id`,`name`,`tag_category_id` FROM `tags` WHERE `tag_category_id` IN (");
        int count = tagsByCategory.l();
        e.u.q.c_2.a(builder, count);
        e.u.k_2 query = e.u.k_2.l(builder.append(")").toString(), count + 0);
        int argIndex = 1;
        // Keys are bound from index 1 in their stored order, one bind argument per key.
        for (int i = 0; i < tagsByCategory.l(); i++) {
            query.p(argIndex, tagsByCategory.j(i));
            argIndex++;
        }
        Cursor cursor = e.u.q.b.a(__db, query, false, null);
        try {
            int keyIndex = d.a.a.a.a.B(cursor, "tag_category_id");
            // Without a tag_category_id column no row can be matched to a category, so the method
            // returns early; the finally block still closes the cursor.
            if (keyIndex == -1) {
                return;
            }
            int idIndex = d.a.a.a.a.B(cursor, "id");
            int nameIndex = d.a.a.a.a.B(cursor, "name");
            int categoryIdIndex = d.a.a.a.a.B(cursor, "tag_category_id");
            while (cursor.moveToNext()) {
                // Rows whose category id is not among the keys are skipped.
                ArrayList<Tag> tags = tagsByCategory.g(cursor.getLong(keyIndex));
                if (tags != null) {
                    // A missing column falls back to 0 for ids and to null for the name instead of
                    // failing.
                    int id = idIndex == -1 ? 0 : cursor.getInt(idIndex);
                    String name = nameIndex == -1 ? null : cursor.getString(nameIndex);
                    int categoryId = categoryIdIndex == -1 ? 0 : cursor.getInt(categoryIdIndex);
                    tags.add(new Tag(id, name, categoryId));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
