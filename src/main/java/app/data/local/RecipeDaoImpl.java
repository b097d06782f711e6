/*
 * Moves recipe data between SQLite tables and the app's model objects: authors, recipes, recipe
 * ingredients, tags, steps, how-tos, and per-user favorites and likes. The write side builds one
 * statement holder per table and conflict policy in the constructor. Each holder's b() returns its
 * SQL text and its d() binds one object's fields to the numbered placeholders, and the insert,
 * update and delete methods hand lists or single objects to those holders. The read side has three
 * forms: LiveData queries run through a Callable, cursor reads mapped column by column, and keyed
 * loaders that fill per-key lists in a caller-supplied map. loadRecipeIngredients chains into
 * loadIngredients so each ingredient row carries its food items. All of this shares the single db
 * handle passed to the constructor.
 */
package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.Author;
import app.model.FoodItem;
import app.model.FoodItem.Weight;
import app.model.Ingredient;
import app.model.Ingredient.IngredientWithSteps;
import app.model.IdCount;
import app.model.StepTimer;
import app.model.UserRecipeFavorite;
import app.model.UserRecipeLike;
import app.model.Recipe;
import app.model.RecipeHowTo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inherits from ItemDao and overrides its table operations; of the inherited behaviour, only
 * updateFeatured calls into the superclass, and it does so inside this class's own c/k/f sequence.
 */
public final class RecipeDaoImpl extends ItemDao {
    /**
     * Every statement, cursor read and LiveData query in this class goes through this handle,
     * including the Callables, which reach it through RecipeDaoImpl.this.db.
     */
    public final e.u.i_2 db;
    // the name AuthorFetch and RecipeRepository use
    public final e.u.i_2 database;
    /**
     * Used by insertAuthors; because its SQL is INSERT OR IGNORE, an author whose key already
     * exists keeps its stored values.
     */
    public final e.u.c_2<Author> authorInsertionAdapter;
    /**
     * Used by insertRecipes; existing recipe rows are left as they are, and updateRecipes is the
     * path that changes them.
     */
    public final e.u.c_2<Recipe> recipeInsertionAdapter;
    /**
     * Used by insertRecipeIngredients to write rows that link a recipe to an ingredient with a
     * quantity, calories and a unit string.
     */
    public final e.u.c_2<Ingredient> recipeIngredientInsertionAdapter;
    /**
     * Used by insertRecipeTags; each IdCount becomes one tag-to-recipe link row.
     */
    public final e.u.c_2<IdCount> recipeTagInsertionAdapter;
    /**
     * Used by insertSteps; the step id column is a string, unlike the integer ids of the other
     * tables.
     */
    public final e.u.c_2<StepTimer> stepInsertionAdapter;
    /**
     * Used by insertFavorites; with REPLACE, the last action written for a recipe is the one that
     * stays.
     */
    public final e.u.c_2<UserRecipeFavorite> favoriteReplaceAdapter;
    /**
     * Same table and binding as favoriteReplaceAdapter, but with IGNORE, so the first row stored
     * for a key is kept.
     */
    public final e.u.c_2<UserRecipeFavorite> favoriteIgnoreAdapter;
    /**
     * Used by insertRecipeHowTos; a how-to whose key already exists is replaced by the new values.
     */
    public final e.u.c_2<RecipeHowTo> recipeHowToInsertionAdapter;
    /**
     * Used by insertAll for a list of likes and by insertRecipeLike for a single like; each like
     * row holds only a recipe id.
     */
    public final e.u.c_2<UserRecipeLike> likeInsertionAdapter;
    /**
     * Used by deleteRecipeLike; it matches rows on recipeId alone.
     */
    public final e.u.b<UserRecipeLike> likeDeletionAdapter;
    /**
     * Rewrites every author column for the row whose id matches the author's own id.
     */
    public final e.u.b<Author> authorUpdateAdapter;
    /**
     * Used by updateRecipes; it rewrites all twenty recipe columns for the row whose id matches
     * the recipe's id.
     */
    public final e.u.b<Recipe> recipeUpdateAdapter;
    /**
     * Fixed-SQL statement holders; each one's text comes only from its b() override, and the
     * increment and decrement holders take a recipe id as their only argument.
     */
    public final e.u.n_2 resetFavoriteQuery;
    public final e.u.n_2 deleteAllFavoritesQuery;
    public final e.u.n_2 incrementLikesQuery;
    public final e.u.n_2 decrementLikesQuery;
    public final e.u.n_2 deleteAllLikesQuery;

    /**
     * Each anonymous holder is created with the constructor's db parameter. In each holder, b()
     * supplies the SQL text and d(from, value) binds the value's fields through from.b, with
     * placeholder positions counted from 1 in the order of the column list.
     */
    public RecipeDaoImpl(final e.u.i_2 db) {
        this.authorInsertionAdapter = new e.u.c_2<Author>(db) {
            @Override
            public String b() {
                // INSERT OR IGNORE makes SQLite skip a row that conflicts with an existing key, so
                // inserting an author a second time does not overwrite first_name or the other
                // columns.
                return "INSERT OR IGNORE INTO `authors` (`id`,`first_name`,`last_name`,`email`,`blog_url`,`image_link`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final Author value) {
                // The id is bound without a null check because it is unboxed into a long. Each
                // string field after it binds SQL NULL when it is null, so the insert never fails
                // on a missing name, email, blog or image link.
                from.b.bindLong(1, (long)value.id);
                if (value.firstName == null) {
                    from.b.bindNull(2);
                }
                else {
                    from.b.bindString(2, value.firstName);
                }
                if (value.lastName == null) {
                    from.b.bindNull(3);
                }
                else {
                    from.b.bindString(3, value.lastName);
                }
                if (value.email == null) {
                    from.b.bindNull(4);
                }
                else {
                    from.b.bindString(4, value.email);
                }
                if (value.blogUrl == null) {
                    from.b.bindNull(5);
                }
                else {
                    from.b.bindString(5, value.blogUrl);
                }
                if (value.imageUrl == null) {
                    from.b.bindNull(6);
                }
                else {
                    from.b.bindString(6, value.imageUrl);
                }
            }
        };
        this.recipeInsertionAdapter = new e.u.c_2<Recipe>(db) {
            @Override
            public String b() {
                // Twenty columns and twenty placeholders; d() must bind positions 1 to 20 in
                // exactly this column order, or values would land in the wrong columns.
                return "INSERT OR IGNORE INTO `recipes` (`id`,`author`,`title`,`image_url`,`video_url`,`likes`,`difficulty`,`serving_size`,`calories`,`preparation_time`,`utensils`,`description`,`favorite`,`featured`,`image_size_ratio`,`created_at`,`updated_at`,`search_title`,`liked`,`ordering`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final Recipe value) {
                from.b.bindLong(1, (long)value.recipeId);
                // Nullable Integer fields bind NULL when they are absent, while primitive fields
                // such as likes, difficulty and preparationTime are always bound as numbers.
                if (value.authorId == null) {
                    from.b.bindNull(2);
                }
                else {
                    from.b.bindLong(2, (long)value.authorId);
                }
                if (value.title == null) {
                    from.b.bindNull(3);
                }
                else {
                    from.b.bindString(3, value.title);
                }
                if (value.imageUrl == null) {
                    from.b.bindNull(4);
                }
                else {
                    from.b.bindString(4, value.imageUrl);
                }
                if (value.videoUrl == null) {
                    from.b.bindNull(5);
                }
                else {
                    from.b.bindString(5, value.videoUrl);
                }
                from.b.bindLong(6, value.likes);
                from.b.bindLong(7, value.difficulty);
                if (value.servingSize == null) {
                    from.b.bindNull(8);
                }
                else {
                    from.b.bindLong(8, (long)value.servingSize);
                }
                if (value.calories == null) {
                    from.b.bindNull(9);
                }
                else {
                    from.b.bindLong(9, (long)value.calories);
                }
                from.b.bindLong(10, value.preparationTime);
                if (value.utensils == null) {
                    from.b.bindNull(11);
                }
                else {
                    from.b.bindString(11, value.utensils);
                }
                if (value.description == null) {
                    from.b.bindNull(12);
                }
                else {
                    from.b.bindString(12, value.description);
                }
                // Column 13, `favorite`, takes the object's liked field. A Boolean becomes 1 for
                // true, 0 for false, or SQL NULL when the field itself is null; for example, liked
                // = TRUE binds 1 at position 13.
                final Boolean favorite = value.liked;
                Integer favoriteValue;
                if (favorite == null) {
                    favoriteValue = null;
                }
                else if (favorite) {
                    favoriteValue = 1;
                }
                else {
                    favoriteValue = 0;
                }
                if (favoriteValue == null) {
                    from.b.bindNull(13);
                }
                else {
                    from.b.bindLong(13, (long)favoriteValue);
                }
                // The `featured` column uses the same three-way encoding: true gives 1, false
                // gives 0, and null gives NULL.
                final Boolean featured = value.featured;
                Integer featuredValue;
                if (featured == null) {
                    featuredValue = null;
                }
                else if (featured) {
                    featuredValue = 1;
                }
                else {
                    featuredValue = 0;
                }
                if (featuredValue == null) {
                    from.b.bindNull(14);
                }
                else {
                    from.b.bindLong(14, (long)featuredValue);
                }
                // Column 15, `image_size_ratio`, is filled from the rating field as a double.
                from.b.bindDouble(15, value.rating);
                // Both dates pass through AppUtils.dateToTimestamp and are bound as longs;
                // readRecipe later turns the stored long back into a Date with new Date(long).
                from.b.bindLong(16, app.core.AppUtils.dateToTimestamp(value.createdAt));
                from.b.bindLong(17, app.core.AppUtils.dateToTimestamp(value.updatedAt));
                if (value.searchTitle == null) {
                    from.b.bindNull(18);
                }
                else {
                    from.b.bindString(18, value.searchTitle);
                }
                // Column 19, `liked`, takes the selected field, encoded the same way as
                // `favorite`. The fields and columns cross over here, so the `liked` column does
                // not come from the liked field.
                final Boolean liked = value.selected;
                Integer likedValue;
                if (liked == null) {
                    likedValue = null;
                }
                else if (liked) {
                    likedValue = 1;
                }
                else {
                    likedValue = 0;
                }
                if (likedValue == null) {
                    from.b.bindNull(19);
                }
                else {
                    from.b.bindLong(19, (long)likedValue);
                }
                // The `ordering` column comes from topOfList, and loadByIds sorts on that column
                // in descending order.
                if (value.topOfList == null) {
                    from.b.bindNull(20);
                }
                else {
                    from.b.bindLong(20, (long)value.topOfList);
                }
            }
        };
        this.recipeIngredientInsertionAdapter = new e.u.c_2<Ingredient>(db) {
            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `recipe_ingredients` (`recipe_id`,`ingredient_id`,`quantity`,`calories`,`weight`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final Ingredient value) {
                // recipe_id is filled from the ingredient's position field and ingredient_id from
                // its id. loadRecipeIngredients later groups rows by recipe_id, so position must
                // hold the owning recipe's id for those rows to be found.
                from.b.bindLong(1, value.position);
                from.b.bindLong(2, value.id);
                from.b.bindDouble(3, value.quantity);
                from.b.bindDouble(4, value.calories);
                // The weight column stores the string returned by getUnit(), read twice here: once
                // for the null check and once for binding.
                if (value.getUnit() == null) {
                    from.b.bindNull(5);
                }
                else {
                    from.b.bindString(5, value.getUnit());
                }
            }
        };
        this.recipeTagInsertionAdapter = new e.u.c_2<IdCount>(db) {
            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `recipe_tags` (`tag_id`,`recipe_id`) VALUES (?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final IdCount value) {
                // IdCount is reused as a link row: its id fills tag_id and its count fills
                // recipe_id. updateIds deletes these rows by recipe_id.
                from.b.bindLong(1, value.id);
                from.b.bindLong(2, value.count);
            }
        };
        this.stepInsertionAdapter = new e.u.c_2<StepTimer>(db) {
            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `steps` (`id`,`recipe_id`,`description`,`timer`,`image_url`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final StepTimer value) {
                // A null uuid is bound as NULL in the id column; loadSteps reads this column back
                // with getString.
                if (value.uuid == null) {
                    from.b.bindNull(1);
                }
                else {
                    from.b.bindString(1, value.uuid);
                }
                from.b.bindLong(2, value.recipeId);
                if (value.description == null) {
                    from.b.bindNull(3);
                }
                else {
                    from.b.bindString(3, value.description);
                }
                // The timer column stores durationSeconds as a long, and loadSteps reads it back
                // with getInt.
                from.b.bindLong(4, value.durationSeconds);
                if (value.imageUrl == null) {
                    from.b.bindNull(5);
                }
                else {
                    from.b.bindString(5, value.imageUrl);
                }
            }
        };
        this.favoriteReplaceAdapter = new e.u.c_2<UserRecipeFavorite>(db) {
            @Override
            public String b() {
                // OR REPLACE removes any conflicting row before inserting. If two entries in one
                // list share a key, the later one wins; for example, (5, true) followed by (5,
                // false) leaves action 0 for recipe 5.
                return "INSERT OR REPLACE INTO `user_recipes_favorites` (`recipeId`,`action`) VALUES (?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final UserRecipeFavorite value) {
                from.b.bindLong(1, value.recipeId);
                // The boolean action is stored as 1 or 0; getFavorites selects only rows with
                // action = 1.
                from.b.bindLong(2, value.action ? 1 : 0);
            }
        };
        this.favoriteIgnoreAdapter = new e.u.c_2<UserRecipeFavorite>(db) {
            @Override
            public String b() {
                // Identical binding to the replace variant; only the conflict clause differs, so
                // an existing favorite row keeps its earlier action.
                return "INSERT OR IGNORE INTO `user_recipes_favorites` (`recipeId`,`action`) VALUES (?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final UserRecipeFavorite value) {
                from.b.bindLong(1, value.recipeId);
                from.b.bindLong(2, value.action ? 1 : 0);
            }
        };
        this.recipeHowToInsertionAdapter = new e.u.c_2<RecipeHowTo>(db) {
            @Override
            public String b() {
                // How-tos are replaced rather than ignored on conflict, so re-inserting a how-to
                // with the same id refreshes its title and URLs.
                return "INSERT OR REPLACE INTO `recipe_how_tos` (`id`,`title`,`imageUrl`,`videoUrl`,`recipe_id`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final RecipeHowTo value) {
                // recipe_id is bound last, at position 5; loadRecipeHowTos groups how-tos by that
                // column.
                from.b.bindLong(1, (long)value.id);
                if (value.title == null) {
                    from.b.bindNull(2);
                }
                else {
                    from.b.bindString(2, value.title);
                }
                if (value.imageUrl == null) {
                    from.b.bindNull(3);
                }
                else {
                    from.b.bindString(3, value.imageUrl);
                }
                if (value.videoUrl == null) {
                    from.b.bindNull(4);
                }
                else {
                    from.b.bindString(4, value.videoUrl);
                }
                from.b.bindLong(5, (long)value.recipeId);
            }
        };
        this.likeInsertionAdapter = new e.u.c_2<UserRecipeLike>(db) {
            @Override
            public String b() {
                // The single column is the recipe id. Re-inserting a like for a recipe that is
                // already liked replaces the row instead of failing or adding a second one.
                return "INSERT OR REPLACE INTO `user_recipes_likes` (`recipeId`) VALUES (?)";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final UserRecipeLike value) {
                from.b.bindLong(1, (long)value.recipeId);
            }
        };
        this.likeDeletionAdapter = new e.u.b<UserRecipeLike>(db) {
            @Override
            public String b() {
                // Only the recipe id is bound, so deleting one like removes the row for that
                // recipe regardless of any other state.
                return "DELETE FROM `user_recipes_likes` WHERE `recipeId` = ?";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final UserRecipeLike value) {
                from.b.bindLong(1, (long)value.recipeId);
            }
        };
        this.authorUpdateAdapter = new e.u.b<Author>(db) {
            @Override
            public String b() {
                // The id is bound twice, once in SET and once in WHERE, both from value.id, so the
                // row keeps its key. OR IGNORE makes SQLite skip a row whose update would break a
                // constraint.
                return "UPDATE OR IGNORE `authors` SET `id` = ?,`first_name` = ?,`last_name` = ?,`email` = ?,`blog_url` = ?,`image_link` = ? WHERE `id` = ?";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final Author value) {
                from.b.bindLong(1, (long)value.id);
                if (value.firstName == null) {
                    from.b.bindNull(2);
                }
                else {
                    from.b.bindString(2, value.firstName);
                }
                if (value.lastName == null) {
                    from.b.bindNull(3);
                }
                else {
                    from.b.bindString(3, value.lastName);
                }
                if (value.email == null) {
                    from.b.bindNull(4);
                }
                else {
                    from.b.bindString(4, value.email);
                }
                if (value.blogUrl == null) {
                    from.b.bindNull(5);
                }
                else {
                    from.b.bindString(5, value.blogUrl);
                }
                if (value.imageUrl == null) {
                    from.b.bindNull(6);
                }
                else {
                    from.b.bindString(6, value.imageUrl);
                }
                // Position 7 is the WHERE placeholder; a missing author id matches no row, and
                // nothing is inserted.
                from.b.bindLong(7, (long)value.id);
            }
        };
        this.recipeUpdateAdapter = new e.u.b<Recipe>(db) {
            @Override
            public String b() {
                // Twenty SET placeholders plus the WHERE id at position 21. The column-to-field
                // mapping in d() must match the insert binder, or an update would write fields
                // into other columns than the insert did.
                return "UPDATE OR IGNORE `recipes` SET `id` = ?,`author` = ?,`title` = ?,`image_url` = ?,`video_url` = ?,`likes` = ?,`difficulty` = ?,`serving_size` = ?,`calories` = ?,`preparation_time` = ?,`utensils` = ?,`description` = ?,`favorite` = ?,`featured` = ?,`image_size_ratio` = ?,`created_at` = ?,`updated_at` = ?,`search_title` = ?,`liked` = ?,`ordering` = ? WHERE `id` = ?";
            }

            @Override
            public void d(final e.v.a.f.f_2 from, final Recipe value) {
                from.b.bindLong(1, (long)value.recipeId);
                if (value.authorId == null) {
                    from.b.bindNull(2);
                }
                else {
                    from.b.bindLong(2, (long)value.authorId);
                }
                if (value.title == null) {
                    from.b.bindNull(3);
                }
                else {
                    from.b.bindString(3, value.title);
                }
                if (value.imageUrl == null) {
                    from.b.bindNull(4);
                }
                else {
                    from.b.bindString(4, value.imageUrl);
                }
                if (value.videoUrl == null) {
                    from.b.bindNull(5);
                }
                else {
                    from.b.bindString(5, value.videoUrl);
                }
                from.b.bindLong(6, value.likes);
                from.b.bindLong(7, value.difficulty);
                if (value.servingSize == null) {
                    from.b.bindNull(8);
                }
                else {
                    from.b.bindLong(8, (long)value.servingSize);
                }
                if (value.calories == null) {
                    from.b.bindNull(9);
                }
                else {
                    from.b.bindLong(9, (long)value.calories);
                }
                from.b.bindLong(10, value.preparationTime);
                if (value.utensils == null) {
                    from.b.bindNull(11);
                }
                else {
                    from.b.bindString(11, value.utensils);
                }
                if (value.description == null) {
                    from.b.bindNull(12);
                }
                else {
                    from.b.bindString(12, value.description);
                }
                // Same cross-mapping as the insert: the liked field goes to `favorite`, selected
                // goes to `liked`, rating goes to `image_size_ratio`, and topOfList goes to
                // `ordering`.
                final Boolean favorite = value.liked;
                Integer favoriteValue;
                if (favorite == null) {
                    favoriteValue = null;
                }
                else if (favorite) {
                    favoriteValue = 1;
                }
                else {
                    favoriteValue = 0;
                }
                if (favoriteValue == null) {
                    from.b.bindNull(13);
                }
                else {
                    from.b.bindLong(13, (long)favoriteValue);
                }
                final Boolean featured = value.featured;
                Integer featuredValue;
                if (featured == null) {
                    featuredValue = null;
                }
                else if (featured) {
                    featuredValue = 1;
                }
                else {
                    featuredValue = 0;
                }
                if (featuredValue == null) {
                    from.b.bindNull(14);
                }
                else {
                    from.b.bindLong(14, (long)featuredValue);
                }
                from.b.bindDouble(15, value.rating);
                from.b.bindLong(16, app.core.AppUtils.dateToTimestamp(value.createdAt));
                from.b.bindLong(17, app.core.AppUtils.dateToTimestamp(value.updatedAt));
                if (value.searchTitle == null) {
                    from.b.bindNull(18);
                }
                else {
                    from.b.bindString(18, value.searchTitle);
                }
                final Boolean liked = value.selected;
                Integer likedValue;
                if (liked == null) {
                    likedValue = null;
                }
                else if (liked) {
                    likedValue = 1;
                }
                else {
                    likedValue = 0;
                }
                if (likedValue == null) {
                    from.b.bindNull(19);
                }
                else {
                    from.b.bindLong(19, (long)likedValue);
                }
                if (value.topOfList == null) {
                    from.b.bindNull(20);
                }
                else {
                    from.b.bindLong(20, (long)value.topOfList);
                }
                // The WHERE id repeats the recipeId bound at position 1.
                from.b.bindLong(21, (long)value.recipeId);
            }
        };
        this.resetFavoriteQuery = new e.u.n_2(db) {
            @Override
            public String b() {
                // Sets action to 0 for one recipe's favorite row instead of deleting it; the one
                // placeholder is the recipe id.
                return "UPDATE user_recipes_favorites SET `action` = 0 WHERE recipeId = ?";
            }
        };
        this.deleteAllFavoritesQuery = new e.u.n_2(db) {
            @Override
            public String b() {
                // No WHERE clause, so this empties the favorites table.
                return "DELETE FROM user_recipes_favorites";
            }
        };
        this.incrementLikesQuery = new e.u.n_2(db) {
            @Override
            public String b() {
                // Changes the counter in place in SQL, so no read-modify-write round trip happens
                // in Java. An id with no matching recipe changes zero rows.
                return "UPDATE recipes SET likes = likes + 1 WHERE recipes.id = ?";
            }
        };
        this.decrementLikesQuery = new e.u.n_2(db) {
            @Override
            public String b() {
                // Mirror of the increment; the SQL itself sets no lower bound on the count.
                return "UPDATE recipes SET likes = likes - 1 WHERE recipes.id = ?";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteAllLikesQuery = new e.u.n_2(db) {
            @Override
            public String b() {
                // No WHERE clause, so this empties the likes table; it is used by clearAllRecipes.
                return "DELETE FROM user_recipes_likes";
            }
        };
        // Assigned after all holders are built; the holders received the parameter directly, and
        // the Callables read the field only when they run.
        this.db = db;
        this.database = db;
    }

    /**
     * Maps the current cursor row into a Recipe, looking up each column by name so it works on any
     * projection. Cursor.getColumnIndex returns -1 for a column that is absent, and that case
     * falls back to 0, 0.0 or null. The dao argument is used only for the null check.
     */
    public static Recipe readRecipe(final RecipeDaoImpl recipeDao, final Cursor cursor) {
        if (recipeDao == null) {
            // Throwing null raises a NullPointerException, so a null dao fails before any column
            // is read.
            throw null;
        }
        final int columnIndex = cursor.getColumnIndex("id");
        final int columnIndex2 = cursor.getColumnIndex("author");
        final int columnIndex3 = cursor.getColumnIndex("title");
        final int columnIndex4 = cursor.getColumnIndex("image_url");
        final int columnIndex5 = cursor.getColumnIndex("video_url");
        final int columnIndex6 = cursor.getColumnIndex("likes");
        final int columnIndex7 = cursor.getColumnIndex("difficulty");
        final int columnIndex8 = cursor.getColumnIndex("serving_size");
        final int columnIndex9 = cursor.getColumnIndex("calories");
        final int columnIndex10 = cursor.getColumnIndex("preparation_time");
        final int columnIndex11 = cursor.getColumnIndex("utensils");
        final int columnIndex12 = cursor.getColumnIndex("description");
        final int columnIndex13 = cursor.getColumnIndex("favorite");
        final int columnIndex14 = cursor.getColumnIndex("featured");
        final int columnIndex15 = cursor.getColumnIndex("image_size_ratio");
        final int columnIndex16 = cursor.getColumnIndex("created_at");
        final int columnIndex17 = cursor.getColumnIndex("updated_at");
        final int columnIndex18 = cursor.getColumnIndex("search_title");
        final int columnIndex19 = cursor.getColumnIndex("liked");
        final int columnIndex20 = cursor.getColumnIndex("ordering");
        int id;
        // A missing id or likes column gives 0 rather than null, because these fields are
        // primitives in the constructor call.
        if (columnIndex == -1) {
            id = 0;
        }
        else {
            id = cursor.getInt(columnIndex);
        }
        Integer author;
        // author, servingSize, calories and ordering are Integers, so both an absent column and an
        // SQL NULL value map to null instead of 0.
        if (columnIndex2 == -1 || cursor.isNull(columnIndex2)) {
            author = null;
        }
        else {
            author = cursor.getInt(columnIndex2);
        }
        String title;
        if (columnIndex3 == -1) {
            title = null;
        }
        else {
            title = cursor.getString(columnIndex3);
        }
        String imageUrl;
        if (columnIndex4 == -1) {
            imageUrl = null;
        }
        else {
            imageUrl = cursor.getString(columnIndex4);
        }
        String videoUrl;
        if (columnIndex5 == -1) {
            videoUrl = null;
        }
        else {
            videoUrl = cursor.getString(columnIndex5);
        }
        int likes;
        if (columnIndex6 == -1) {
            likes = 0;
        }
        else {
            likes = cursor.getInt(columnIndex6);
        }
        int difficulty;
        if (columnIndex7 == -1) {
            difficulty = 0;
        }
        else {
            difficulty = cursor.getInt(columnIndex7);
        }
        Integer servingSize;
        if (columnIndex8 == -1 || cursor.isNull(columnIndex8)) {
            servingSize = null;
        }
        else {
            servingSize = cursor.getInt(columnIndex8);
        }
        Integer calories;
        if (columnIndex9 == -1 || cursor.isNull(columnIndex9)) {
            calories = null;
        }
        else {
            calories = cursor.getInt(columnIndex9);
        }
        int preparationTime;
        if (columnIndex10 == -1) {
            preparationTime = 0;
        }
        else {
            preparationTime = cursor.getInt(columnIndex10);
        }
        String utensils;
        if (columnIndex11 == -1) {
            utensils = null;
        }
        else {
            utensils = cursor.getString(columnIndex11);
        }
        String description;
        if (columnIndex12 == -1) {
            description = null;
        }
        else {
            description = cursor.getString(columnIndex12);
        }
        Boolean favorite;
        // Boolean columns read three ways: an absent column or NULL value gives null, 0 gives
        // false, and any other integer gives true. For example, a stored 2 reads as true.
        if (columnIndex13 == -1) {
            favorite = null;
        }
        else {
            Integer favoriteValue;
            if (cursor.isNull(columnIndex13)) {
                favoriteValue = null;
            }
            else {
                favoriteValue = cursor.getInt(columnIndex13);
            }
            if (favoriteValue == null) {
                favorite = null;
            }
            else {
                favorite = (favoriteValue != 0);
            }
        }
        Boolean featured;
        if (columnIndex14 == -1) {
            featured = null;
        }
        else {
            Integer featuredValue;
            if (cursor.isNull(columnIndex14)) {
                featuredValue = null;
            }
            else {
                featuredValue = cursor.getInt(columnIndex14);
            }
            if (featuredValue == null) {
                featured = null;
            }
            else {
                featured = (featuredValue != 0);
            }
        }
        double imageSizeRatio;
        // A missing image_size_ratio gives 0.0; this value becomes the 15th constructor argument.
        if (columnIndex15 == -1) {
            imageSizeRatio = 0.0;
        }
        else {
            imageSizeRatio = cursor.getDouble(columnIndex15);
        }
        Date createdAt;
        // A present timestamp column always yields a Date built from its long value; only an
        // absent column gives null.
        if (columnIndex16 == -1) {
            createdAt = null;
        }
        else {
            createdAt = new Date(cursor.getLong(columnIndex16));
        }
        Date updatedAt;
        if (columnIndex17 == -1) {
            updatedAt = null;
        }
        else {
            updatedAt = new Date(cursor.getLong(columnIndex17));
        }
        String searchTitle;
        if (columnIndex18 == -1) {
            searchTitle = null;
        }
        else {
            searchTitle = cursor.getString(columnIndex18);
        }
        Boolean liked;
        if (columnIndex19 == -1) {
            liked = null;
        }
        else {
            Integer likedValue;
            if (cursor.isNull(columnIndex19)) {
                likedValue = null;
            }
            else {
                likedValue = cursor.getInt(columnIndex19);
            }
            if (likedValue == null) {
                liked = null;
            }
            else {
                liked = (likedValue != 0);
            }
        }
        Integer ordering = null;
        if (columnIndex20 != -1 && !cursor.isNull(columnIndex20)) {
            ordering = cursor.getInt(columnIndex20);
        }
        // The argument order matches the column order of the insert binder: favorite is the 13th
        // argument, featured the 14th, and liked the 19th.
        return new Recipe(id, author, title, imageUrl, videoUrl, likes, difficulty, servingSize, calories, preparationTime, utensils, description, favorite, featured, imageSizeRatio, createdAt, updatedAt, searchTitle, liked, ordering);
    }

    @Override
    public void clearAll() {
        // Deletes every favorite row, not only those with action 1. The statement is taken from
        // a() before c runs and is passed back to c(statement) in the finally block, after f.
        this.db.b();
        final e.v.a.f.f_2 statement = this.deleteAllFavoritesQuery.a();
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
            // Runs even when execution throws, so the statement is always returned to its holder.
            this.deleteAllFavoritesQuery.c(statement);
        }
    }

    @Override
    public void clearAllRecipes() {
        // Despite the method name, this runs only the delete on user_recipes_likes; the recipes
        // table is not touched.
        this.db.b();
        final e.v.a.f.f_2 statement = this.deleteAllLikesQuery.a();
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
            this.deleteAllLikesQuery.c(statement);
        }
    }

    @Override
    public void insertIds(final List<Integer> list) {
        // Deletes the recipe_ingredients rows whose recipe_id appears in the list. The SQL is
        // built fresh for each call, with the list size passed for the part between the
        // parentheses, and the binding loop then fills positions from 1. For example, [3, 7] binds
        // 3 at position 1 and 7 at position 2.
        this.db.b();
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("DELETE FROM recipe_ingredients WHERE recipe_ingredients.recipe_id IN (");
        e.u.q.c_2.a(fromBuilder, list.size());
        fromBuilder.append(")");
        final e.v.a.f.f_2 statement = this.db.e(fromBuilder.toString());
        int index = 1;
        for (final Integer id : list) {
            // A null element is bound as NULL; in SQL, `recipe_id IN (NULL)` matches no row, so a
            // null id deletes nothing.
            if (id == null) {
                statement.b.bindNull(index);
            }
            else {
                statement.b.bindLong(index, (long)id);
            }
            ++index;
        }
        // The statement is compiled and bound before c is called, and only executed between c and
        // k; f in the finally block runs even if execution throws.
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void updateIds(final List<Integer> list) {
        // Same steps as insertIds, but on recipe_tags, keyed by recipe_id, which insertRecipeTags
        // fills from IdCount.count.
        this.db.b();
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("DELETE FROM recipe_tags WHERE recipe_tags.recipe_id IN (");
        e.u.q.c_2.a(fromBuilder, list.size());
        fromBuilder.append(")");
        final e.v.a.f.f_2 statement = this.db.e(fromBuilder.toString());
        int index = 1;
        for (final Integer id : list) {
            if (id == null) {
                statement.b.bindNull(index);
            }
            else {
                statement.b.bindLong(index, (long)id);
            }
            ++index;
        }
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void deleteIds(final List<Integer> list) {
        // Same steps, but removes the recipe rows themselves by id; ingredient, tag and step rows
        // for those ids are handled by the sibling methods.
        this.db.b();
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("DELETE FROM recipes WHERE recipes.id IN (");
        e.u.q.c_2.a(fromBuilder, list.size());
        fromBuilder.append(")");
        final e.v.a.f.f_2 statement = this.db.e(fromBuilder.toString());
        int index = 1;
        for (final Integer id : list) {
            if (id == null) {
                statement.b.bindNull(index);
            }
            else {
                statement.b.bindLong(index, (long)id);
            }
            ++index;
        }
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void removeIds(final List<Integer> list) {
        // Same steps, on the steps table, keyed by recipe_id.
        this.db.b();
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("DELETE FROM steps WHERE steps.recipe_id IN (");
        e.u.q.c_2.a(fromBuilder, list.size());
        fromBuilder.append(")");
        final e.v.a.f.f_2 statement = this.db.e(fromBuilder.toString());
        int index = 1;
        for (final Integer id : list) {
            if (id == null) {
                statement.b.bindNull(index);
            }
            else {
                statement.b.bindLong(index, (long)id);
            }
            ++index;
        }
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void insertAuthors(final List<Author> list) {
        // Each insert method hands the whole list to the matching holder's e between c and k, so a
        // failure partway through still reaches f.
        this.db.b();
        this.db.c();
        try {
            this.authorInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void insertRecipeHowTos(final List<RecipeHowTo> list) {
        this.db.b();
        this.db.c();
        try {
            this.recipeHowToInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void insertRecipeIngredients(final List<? extends Ingredient> list) {
        this.db.b();
        this.db.c();
        try {
            // Accepts any Ingredient subtype list; only the fields the binder reads (position, id,
            // quantity, calories and getUnit()) are stored.
            this.recipeIngredientInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void insertSteps(final List<StepTimer> list) {
        this.db.b();
        this.db.c();
        try {
            this.stepInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void insertRecipeTags(final List<? extends IdCount> list) {
        this.db.b();
        this.db.c();
        try {
            this.recipeTagInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public void insertRecipes(final List<Recipe> list) {
        this.db.b();
        this.db.c();
        try {
            // Uses the IGNORE holder, so recipes that already exist are not refreshed;
            // updateRecipes is the method that changes existing rows.
            this.recipeInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    @Override
    public LiveData<List<Recipe>> loadByIds(final List<Integer> list) {
        // Returns a summary projection of the given recipes as LiveData, sorted by ordering with
        // the highest first. Only nine columns are selected, and the Recipe constructor gets null
        // for author, serving size, calories, utensils, description, the Boolean flags, both dates
        // and ordering.
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("SELECT id, title, image_url, search_title, image_size_ratio, likes, difficulty, video_url, preparation_time FROM recipes WHERE id in (");
        final int size = list.size();
        e.u.q.c_2.a(fromBuilder, size);
        fromBuilder.append(") ORDER BY ordering DESC");
        // The second argument, size + 0, equals the number of ids bound below.
        final e.u.k_2 query = e.u.k_2.l(fromBuilder.toString(), size + 0);
        int index = 1;
        for (final Integer id : list) {
            if (id == null) {
                // Null ids are bound through G and the others through p; positions start at 1, in
                // list order.
                query.G(index);
            }
            else {
                query.p(index, id);
            }
            ++index;
        }
        return (LiveData<List<Recipe>>)this.db.e_4.b(new String[] { "recipes" }, false, new Callable<List<Recipe>>() {
            @Override
            public void finalize() {
                query.Q();
            }

            @Override
            public List<Recipe> call() throws Exception {
                // Opens a new cursor for each call, so each call sees the table as it is at that
                // moment.
                final Cursor cursor = e.u.q.b.a(RecipeDaoImpl.this.db, query, false, null);
                try {
                    final int idIndex = d.a.a.a.a.C(cursor, "id");
                    final int titleIndex = d.a.a.a.a.C(cursor, "title");
                    final int imageUrlIndex = d.a.a.a.a.C(cursor, "image_url");
                    final int searchTitleIndex = d.a.a.a.a.C(cursor, "search_title");
                    final int imageSizeRatioIndex = d.a.a.a.a.C(cursor, "image_size_ratio");
                    final int likesIndex = d.a.a.a.a.C(cursor, "likes");
                    final int difficultyIndex = d.a.a.a.a.C(cursor, "difficulty");
                    final int videoUrlIndex = d.a.a.a.a.C(cursor, "video_url");
                    final int preparationTimeIndex = d.a.a.a.a.C(cursor, "preparation_time");
                    // The list is presized to the row count and filled in cursor order, which is
                    // the ORDER BY ordering DESC order.
                    final ArrayList<Recipe> recipes = new ArrayList<Recipe>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes its arguments in positional order, so video_url is
                        // placed before likes even though the SELECT lists it later. Passing null
                        // for the ordering argument means the returned recipes do not carry the
                        // value they were sorted by.
                        recipes.add(new Recipe(cursor.getInt(idIndex), null, cursor.getString(titleIndex), cursor.getString(imageUrlIndex), cursor.getString(videoUrlIndex), cursor.getInt(likesIndex), cursor.getInt(difficultyIndex), null, null, cursor.getInt(preparationTimeIndex), null, null, null, null, cursor.getDouble(imageSizeRatioIndex), null, null, cursor.getString(searchTitleIndex), null, null));
                    }
                    return recipes;
                }
                finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public void updateFeatured(final int n, final boolean b) {
        // Runs the superclass's updateFeatured between c and k, with f in the finally block.
        // Unlike the other write methods, it does not call b first.
        this.db.c();
        try {
            super.updateFeatured(n, b);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    /**
     * Appends an Author to the map's list for each author row whose id matches a key, leaving keys
     * with no row unchanged. It returns at once when i() is true.
     */
    public final void loadAuthors(final e.e.e_2<ArrayList<Author>> map) {
        if (map.i()) {
            return;
        }
        // Query in batches of at most 999 ids.
        if (map.l() > 999) {
            // Worked trace with size 2500: count reaches 999 at index 999 and again at index 1998,
            // and each time the batch is queried by a recursive call and replaced. The remaining
            // 502 entries go through the count > 0 call. With exactly 999 entries the outer check
            // is false, so the method queries directly.
            e.e.e_2<ArrayList<Author>> batch = new e.e.e_2<ArrayList<Author>>(999);
            final int size = map.l();
            int index = 0;
            int count = 0;
            while (index < size) {
                batch.k(map.j(index), map.n(index));
                ++count;
                ++index;
                if (count == 999) {
                    this.loadAuthors(batch);
                    batch = new e.e.e_2<ArrayList<Author>>(999);
                    count = 0;
                }
            }
            // Flushes the final partial batch; when size is an exact multiple of 999, count is 0
            // here and no extra call is made.
            if (count > 0) {
                this.loadAuthors(batch);
            }
            return;
        }
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("SELECT `id`,`first_name`,`last_name`,`email`,`blog_url`,`image_link` FROM `authors` WHERE `id` IN (");
        final int size = map.l();
        e.u.q.c_2.a(fromBuilder, size);
        fromBuilder.append(")");
        final e.u.k_2 query = e.u.k_2.l(fromBuilder.toString(), size + 0);
        int argIndex = 1;
        // Binds each key j(i) as a query argument, at positions 1 through size.
        for (int i = 0; i < map.l(); ++i) {
            query.p(argIndex, map.j(i));
            ++argIndex;
        }
        final Cursor cursor = e.u.q.b.a(this.db, query, false, null);
        try {
            final int keyIndex = d.a.a.a.a.B(cursor, "id");
            // If the id column cannot be found in the result, the method returns without adding
            // anything, and the cursor is still closed in the finally block.
            if (keyIndex == -1) {
                return;
            }
            final int idIndex = d.a.a.a.a.B(cursor, "id");
            final int firstNameIndex = d.a.a.a.a.B(cursor, "first_name");
            final int lastNameIndex = d.a.a.a.a.B(cursor, "last_name");
            final int emailIndex = d.a.a.a.a.B(cursor, "email");
            final int blogUrlIndex = d.a.a.a.a.B(cursor, "blog_url");
            final int imageLinkIndex = d.a.a.a.a.B(cursor, "image_link");
            while (cursor.moveToNext()) {
                // Rows with a NULL id are skipped, because no key can match them.
                if (cursor.isNull(keyIndex)) {
                    continue;
                }
                // Rows are matched to lists through g on the row's id; a row whose id has no list
                // is skipped.
                final ArrayList<Author> authors = map.g(cursor.getLong(keyIndex));
                if (authors == null) {
                    continue;
                }
                // The Author constructor receives image_link fourth, before email and blog_url,
                // which differs from the order of the SELECT columns.
                authors.add(new Author((idIndex == -1) ? 0 : cursor.getInt(idIndex), (firstNameIndex == -1) ? null : cursor.getString(firstNameIndex), (lastNameIndex == -1) ? null : cursor.getString(lastNameIndex), (imageLinkIndex == -1) ? null : cursor.getString(imageLinkIndex), (emailIndex == -1) ? null : cursor.getString(emailIndex), (blogUrlIndex == -1) ? null : cursor.getString(blogUrlIndex)));
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Same batching and keyed fill as loadAuthors, but for the ingredients table; each matching
     * row adds one FoodItem to the list for its id. Unlike loadAuthors, this loop has no isNull
     * check on the key column.
     */
    public final void loadIngredients(final e.e.e_2<ArrayList<FoodItem>> map) {
        if (map.i()) {
            return;
        }
        // Query in batches of at most 999 ids.
        if (map.l() > 999) {
            e.e.e_2<ArrayList<FoodItem>> batch = new e.e.e_2<ArrayList<FoodItem>>(999);
            final int size = map.l();
            int index = 0;
            int count = 0;
            while (index < size) {
                batch.k(map.j(index), map.n(index));
                ++count;
                ++index;
                if (count == 999) {
                    this.loadIngredients(batch);
                    batch = new e.e.e_2<ArrayList<FoodItem>>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                this.loadIngredients(batch);
            }
            return;
        }
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("SELECT `id`,`name`,`calories`,`isDeleted`,`updatedAt`,`type`,`isUnit`,`quantity` FROM `ingredients` WHERE `id` IN (");
        final int size = map.l();
        e.u.q.c_2.a(fromBuilder, size);
        fromBuilder.append(")");
        final e.u.k_2 query = e.u.k_2.l(fromBuilder.toString(), size + 0);
        int argIndex = 1;
        for (int i = 0; i < map.l(); ++i) {
            query.p(argIndex, map.j(i));
            ++argIndex;
        }
        final Cursor cursor = e.u.q.b.a(this.db, query, false, null);
        try {
            final int keyIndex = d.a.a.a.a.B(cursor, "id");
            if (keyIndex == -1) {
                return;
            }
            final int idIndex = d.a.a.a.a.B(cursor, "id");
            final int nameIndex = d.a.a.a.a.B(cursor, "name");
            final int caloriesIndex = d.a.a.a.a.B(cursor, "calories");
            final int isDeletedIndex = d.a.a.a.a.B(cursor, "isDeleted");
            final int updatedAtIndex = d.a.a.a.a.B(cursor, "updatedAt");
            final int typeIndex = d.a.a.a.a.B(cursor, "type");
            final int isUnitIndex = d.a.a.a.a.B(cursor, "isUnit");
            final int quantityIndex = d.a.a.a.a.B(cursor, "quantity");
            while (cursor.moveToNext()) {
                final ArrayList<FoodItem> foodItems = map.g(cursor.getLong(keyIndex));
                if (foodItems == null) {
                    continue;
                }
                final int id = (idIndex == -1) ? 0 : cursor.getInt(idIndex);
                final String name = (nameIndex == -1) ? null : cursor.getString(nameIndex);
                double calories;
                if (caloriesIndex == -1) {
                    calories = 0.0;
                }
                else {
                    calories = cursor.getDouble(caloriesIndex);
                }
                // A missing isDeleted column gives false; any nonzero stored value gives true.
                final boolean isDeleted = isDeletedIndex != -1 && cursor.getInt(isDeletedIndex) != 0;
                Date updatedAt;
                if (updatedAtIndex == -1) {
                    updatedAt = null;
                }
                else {
                    // updatedAt becomes a Date from the stored long whenever the column is
                    // present.
                    updatedAt = new Date(cursor.getLong(updatedAtIndex));
                }
                Weight weight;
                // A Weight is built when at least one of type, isUnit or quantity is present and
                // non-NULL; otherwise weight is null. For example, type NULL, isUnit 0 and
                // quantity NULL gives new Weight(null, false, 0.0).
                if ((typeIndex != -1 && !cursor.isNull(typeIndex)) || (isUnitIndex != -1 && !cursor.isNull(isUnitIndex)) || (quantityIndex != -1 && !cursor.isNull(quantityIndex))) {
                    String type;
                    if (typeIndex == -1) {
                        type = null;
                    }
                    else {
                        type = cursor.getString(typeIndex);
                    }
                    // Inside the branch, each part still falls back on its own: a missing isUnit
                    // gives false and a missing quantity gives 0.0.
                    final boolean isUnit = isUnitIndex != -1 && cursor.getInt(isUnitIndex) != 0;
                    double quantity;
                    if (quantityIndex == -1) {
                        quantity = 0.0;
                    }
                    else {
                        quantity = cursor.getDouble(quantityIndex);
                    }
                    weight = new Weight(type, isUnit, quantity);
                }
                else {
                    weight = null;
                }
                foodItems.add(new FoodItem(id, name, calories, weight, isDeleted, updatedAt));
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Groups how-tos by the recipe they belong to. The IN clause and the lookup key are both
     * recipe_id, so a recipe key collects every one of its how-to rows.
     */
    public final void loadRecipeHowTos(final e.e.e_2<ArrayList<RecipeHowTo>> map) {
        if (map.i()) {
            return;
        }
        // Query in batches of at most 999 ids.
        if (map.l() > 999) {
            e.e.e_2<ArrayList<RecipeHowTo>> batch = new e.e.e_2<ArrayList<RecipeHowTo>>(999);
            final int size = map.l();
            int index = 0;
            int count = 0;
            while (index < size) {
                batch.k(map.j(index), map.n(index));
                ++count;
                ++index;
                if (count == 999) {
                    this.loadRecipeHowTos(batch);
                    batch = new e.e.e_2<ArrayList<RecipeHowTo>>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                this.loadRecipeHowTos(batch);
            }
            return;
        }
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("SELECT `id`,`title`,`imageUrl`,`videoUrl`,`recipe_id` FROM `recipe_how_tos` WHERE `recipe_id` IN (");
        final int size = map.l();
        e.u.q.c_2.a(fromBuilder, size);
        fromBuilder.append(")");
        final e.u.k_2 query = e.u.k_2.l(fromBuilder.toString(), size + 0);
        int argIndex = 1;
        for (int i = 0; i < map.l(); ++i) {
            query.p(argIndex, map.j(i));
            ++argIndex;
        }
        final Cursor cursor = e.u.q.b.a(this.db, query, false, null);
        try {
            // The key column is recipe_id rather than id; if it cannot be found, nothing is added.
            final int keyIndex = d.a.a.a.a.B(cursor, "recipe_id");
            if (keyIndex == -1) {
                return;
            }
            final int idIndex = d.a.a.a.a.B(cursor, "id");
            final int titleIndex = d.a.a.a.a.B(cursor, "title");
            final int imageUrlIndex = d.a.a.a.a.B(cursor, "imageUrl");
            final int videoUrlIndex = d.a.a.a.a.B(cursor, "videoUrl");
            final int recipeIdIndex = d.a.a.a.a.B(cursor, "recipe_id");
            while (cursor.moveToNext()) {
                final ArrayList<RecipeHowTo> howTos = map.g(cursor.getLong(keyIndex));
                if (howTos == null) {
                    continue;
                }
                // The constructor takes id, title, imageUrl, videoUrl and recipeId, with 0 for
                // missing integer columns and null for missing strings.
                howTos.add(new RecipeHowTo((idIndex == -1) ? 0 : cursor.getInt(idIndex), (titleIndex == -1) ? null : cursor.getString(titleIndex), (imageUrlIndex == -1) ? null : cursor.getString(imageUrlIndex), (videoUrlIndex == -1) ? null : cursor.getString(videoUrlIndex), (recipeIdIndex == -1) ? 0 : cursor.getInt(recipeIdIndex)));
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Fills each recipe key's list with IngredientWithSteps objects, attaching the FoodItems for
     * each ingredient. It reads the cursor twice: first to collect the distinct ingredient ids,
     * then, after loadIngredients has filled them, to build the results.
     */
    public final void loadRecipeIngredients(final e.e.e_2<ArrayList<IngredientWithSteps>> map) {
        if (map.i()) {
            return;
        }
        // Query in batches of at most 999 ids.
        if (map.l() > 999) {
            e.e.e_2<ArrayList<IngredientWithSteps>> batch = new e.e.e_2<ArrayList<IngredientWithSteps>>(999);
            final int size = map.l();
            int index = 0;
            int count = 0;
            while (index < size) {
                batch.k(map.j(index), map.n(index));
                ++count;
                ++index;
                if (count == 999) {
                    this.loadRecipeIngredients(batch);
                    batch = new e.e.e_2<ArrayList<IngredientWithSteps>>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                this.loadRecipeIngredients(batch);
            }
            return;
        }
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("SELECT `recipe_id`,`ingredient_id`,`quantity`,`calories`,`weight` FROM `recipe_ingredients` WHERE `recipe_id` IN (");
        final int size = map.l();
        e.u.q.c_2.a(fromBuilder, size);
        fromBuilder.append(")");
        final e.u.k_2 query = e.u.k_2.l(fromBuilder.toString(), size + 0);
        int argIndex = 1;
        for (int i = 0; i < map.l(); ++i) {
            query.p(argIndex, map.j(i));
            ++argIndex;
        }
        // This cursor is opened with true as the third argument, whereas the other readers in this
        // class pass false.
        final Cursor cursor = e.u.q.b.a(this.db, query, true, null);
        try {
            final int keyIndex = d.a.a.a.a.B(cursor, "recipe_id");
            if (keyIndex == -1) {
                return;
            }
            final int recipeIdIndex = d.a.a.a.a.B(cursor, "recipe_id");
            final int ingredientIdIndex = d.a.a.a.a.B(cursor, "ingredient_id");
            final int quantityIndex = d.a.a.a.a.B(cursor, "quantity");
            final int caloriesIndex = d.a.a.a.a.B(cursor, "calories");
            final int weightIndex = d.a.a.a.a.B(cursor, "weight");
            // A separate map from ingredient id to its FoodItem list, filled from this cursor and
            // then handed to loadIngredients.
            final e.e.e_2<ArrayList<FoodItem>> ingredientMap = new e.e.e_2<ArrayList<FoodItem>>(10);
            while (cursor.moveToNext()) {
                final long ingredientId = cursor.getLong(ingredientIdIndex);
                // Removes duplicate ingredient ids: rows with ingredient ids 4, 4 and 9 create
                // only two keys, so each ingredient is queried once.
                if (ingredientMap.g(ingredientId) != null) {
                    continue;
                }
                ingredientMap.k(ingredientId, new ArrayList<FoodItem>());
            }
            // Moving to position -1 puts the cursor before the first row again, so the second
            // loop's first moveToNext lands on row 0; without it, the second loop would see no
            // rows.
            cursor.moveToPosition(-1);
            // Goes through the same batching as any other call, so more than 999 distinct
            // ingredient ids are split into several queries.
            this.loadIngredients(ingredientMap);
            while (cursor.moveToNext()) {
                final ArrayList<IngredientWithSteps> ingredients = map.g(cursor.getLong(keyIndex));
                if (ingredients == null) {
                    continue;
                }
                final int recipeId = (recipeIdIndex == -1) ? 0 : cursor.getInt(recipeIdIndex);
                final int ingredientId = (ingredientIdIndex == -1) ? 0 : cursor.getInt(ingredientIdIndex);
                double quantity;
                if (quantityIndex == -1) {
                    quantity = 0.0;
                }
                else {
                    quantity = cursor.getDouble(quantityIndex);
                }
                double calories;
                if (caloriesIndex == -1) {
                    calories = 0.0;
                }
                else {
                    calories = cursor.getDouble(caloriesIndex);
                }
                String weight;
                if (weightIndex == -1) {
                    weight = null;
                }
                else {
                    weight = cursor.getString(weightIndex);
                }
                // If an ingredient id got no list, a new empty list is used, so steps is never
                // null.
                ArrayList<FoodItem> foodItems = ingredientMap.g(cursor.getLong(ingredientIdIndex));
                if (foodItems == null) {
                    foodItems = new ArrayList<FoodItem>();
                }
                final IngredientWithSteps ingredientWithSteps = new IngredientWithSteps(recipeId, ingredientId, quantity, calories, weight);
                // The steps field receives the FoodItem list for this ingredient; two rows that
                // share an ingredient id get the same list object from ingredientMap.
                ingredientWithSteps.steps = foodItems;
                ingredients.add(ingredientWithSteps);
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Same batching and keyed fill as the other loaders, for the steps table keyed by recipe_id;
     * each row adds one StepTimer to its recipe's list.
     */
    public final void loadSteps(final e.e.e_2<ArrayList<StepTimer>> map) {
        if (map.i()) {
            return;
        }
        // Query in batches of at most 999 ids.
        if (map.l() > 999) {
            e.e.e_2<ArrayList<StepTimer>> batch = new e.e.e_2<ArrayList<StepTimer>>(999);
            final int size = map.l();
            int index = 0;
            int count = 0;
            while (index < size) {
                batch.k(map.j(index), map.n(index));
                ++count;
                ++index;
                if (count == 999) {
                    this.loadSteps(batch);
                    batch = new e.e.e_2<ArrayList<StepTimer>>(999);
                    count = 0;
                }
            }
            if (count > 0) {
                this.loadSteps(batch);
            }
            return;
        }
        final StringBuilder fromBuilder = new StringBuilder();
        fromBuilder.append("SELECT `id`,`recipe_id`,`description`,`timer`,`image_url` FROM `steps` WHERE `recipe_id` IN (");
        final int size = map.l();
        e.u.q.c_2.a(fromBuilder, size);
        fromBuilder.append(")");
        final e.u.k_2 query = e.u.k_2.l(fromBuilder.toString(), size + 0);
        int argIndex = 1;
        for (int i = 0; i < map.l(); ++i) {
            query.p(argIndex, map.j(i));
            ++argIndex;
        }
        final Cursor cursor = e.u.q.b.a(this.db, query, false, null);
        try {
            final int keyIndex = d.a.a.a.a.B(cursor, "recipe_id");
            if (keyIndex == -1) {
                return;
            }
            final int idIndex = d.a.a.a.a.B(cursor, "id");
            final int recipeIdIndex = d.a.a.a.a.B(cursor, "recipe_id");
            final int descriptionIndex = d.a.a.a.a.B(cursor, "description");
            final int timerIndex = d.a.a.a.a.B(cursor, "timer");
            final int imageUrlIndex = d.a.a.a.a.B(cursor, "image_url");
            while (cursor.moveToNext()) {
                final ArrayList<StepTimer> steps = map.g(cursor.getLong(keyIndex));
                if (steps == null) {
                    continue;
                }
                // The step id is read as a string, matching the uuid bound by
                // stepInsertionAdapter; a missing column gives null.
                String id;
                if (idIndex == -1) {
                    id = null;
                }
                else {
                    id = cursor.getString(idIndex);
                }
                final int recipeId = (recipeIdIndex == -1) ? 0 : cursor.getInt(recipeIdIndex);
                String description;
                if (descriptionIndex == -1) {
                    description = null;
                }
                else {
                    description = cursor.getString(descriptionIndex);
                }
                // The timer is read as an int, although the insert binder stored it as a long.
                final int timer = (timerIndex == -1) ? 0 : cursor.getInt(timerIndex);
                String imageUrl;
                if (imageUrlIndex == -1) {
                    imageUrl = null;
                }
                else {
                    imageUrl = cursor.getString(imageUrlIndex);
                }
                steps.add(new StepTimer(id, recipeId, description, timer, imageUrl));
            }
        }
        finally {
            cursor.close();
        }
    }

    // The favorite/like rows the repository reads and stores (FavoriteRecipesResource, LikedRecipesResource,
    // RecipesInsertTask, LikesInsertTask)
    public void insertFavorites(final List<app.model.UserRecipeFavorite> list) {
        // Uses the REPLACE holder, so a later action for a recipe already in the table overwrites
        // the earlier one.
        this.db.b();
        this.db.c();
        try {
            this.favoriteReplaceAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    /**
     * Writes a whole list of likes through the REPLACE holder, so duplicates in the list or the
     * table leave one row per key.
     */
    public void insertAll(final List<app.model.UserRecipeLike> list) {
        this.db.b();
        this.db.c();
        try {
            this.likeInsertionAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    /**
     * LiveData of the favorite rows whose action is 1; rows set to 0 by resetFavoriteQuery are
     * filtered out in SQL.
     */
    public LiveData<List<app.model.UserRecipeFavorite>> getFavorites() {
        // The query takes zero arguments, since the filter value is written directly into the SQL.
        final e.u.k_2 query = e.u.k_2.l("SELECT recipeId, action FROM user_recipes_favorites WHERE action = 1", 0);
        return (LiveData<List<app.model.UserRecipeFavorite>>)this.db.e_4.b(new String[] { "user_recipes_favorites" }, false, new Callable<List<app.model.UserRecipeFavorite>>() {
            @Override
            public List<app.model.UserRecipeFavorite> call() throws Exception {
                final Cursor cursor = e.u.q.b.a(RecipeDaoImpl.this.db, query, false, null);
                try {
                    final ArrayList<app.model.UserRecipeFavorite> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Reads columns by position: 0 is recipeId and 1 is action, matching the
                        // SELECT order. The action is always true here because of the WHERE
                        // clause.
                        result.add(new app.model.UserRecipeFavorite(cursor.getInt(0), cursor.getInt(1) != 0));
                    }
                    return result;
                }
                finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * LiveData of every like row; each row yields a UserRecipeLike holding only its recipe id.
     */
    public LiveData<List<app.model.UserRecipeLike>> getLikes() {
        final e.u.k_2 query = e.u.k_2.l("SELECT recipeId FROM user_recipes_likes", 0);
        return (LiveData<List<app.model.UserRecipeLike>>)this.db.e_4.b(new String[] { "user_recipes_likes" }, false, new Callable<List<app.model.UserRecipeLike>>() {
            @Override
            public List<app.model.UserRecipeLike> call() throws Exception {
                final Cursor cursor = e.u.q.b.a(RecipeDaoImpl.this.db, query, false, null);
                try {
                    final ArrayList<app.model.UserRecipeLike> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new app.model.UserRecipeLike(cursor.getInt(0)));
                    }
                    return result;
                }
                finally {
                    cursor.close();
                }
            }
        });
    }

    // The like counter and like rows RecipeLikeRequest changes, and the recipe rows RecipeListRequest updates
    public void incrementLikes(final int recipeId) {
        // Changes only the counter in recipes; no user_recipes_likes row is written here.
        runStatement(this.incrementLikesQuery, recipeId);
    }

    /**
     * Mirror of incrementLikes with the decrement SQL.
     */
    public void decrementLikes(final int recipeId) {
        runStatement(this.decrementLikesQuery, recipeId);
    }

    /**
     * Shared by both counter methods: it takes the holder's statement from a(), binds recipeId at
     * position 1, runs it between c and k, then calls f and passes the statement back to
     * c(statement) in the finally block.
     */
    private void runStatement(final e.u.n_2 query, final int recipeId) {
        this.db.b();
        final e.v.a.f.f_2 statement = query.a();
        statement.b.bindLong(1, recipeId);
        this.db.c();
        try {
            statement.j();
            this.db.k();
        }
        finally {
            this.db.f();
            // Runs after f, even when execution throws.
            query.c(statement);
        }
    }

    /**
     * Adds one like row through f on the REPLACE holder. The counter in recipes is changed only by
     * incrementLikes and decrementLikes, not here.
     */
    public void insertRecipeLike(final app.model.UserRecipeLike like) {
        this.db.b();
        this.db.c();
        try {
            this.likeInsertionAdapter.f(like);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    /**
     * Wraps the like in a one-element list so the deletion holder's e can take it; the row is
     * matched on recipeId.
     */
    public void deleteRecipeLike(final app.model.UserRecipeLike like) {
        this.db.b();
        this.db.c();
        try {
            this.likeDeletionAdapter.e(java.util.Collections.singletonList(like));
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    /**
     * Rewrites existing recipe rows by id; a recipe whose id is not in the table matches no row
     * and is not inserted.
     */
    public void updateRecipes(final List<Recipe> list) {
        this.db.b();
        this.db.c();
        try {
            this.recipeUpdateAdapter.e(list);
            this.db.k();
        }
        finally {
            this.db.f();
        }
    }

    // The newest stored recipe's update time, from which RecipeListRequest asks for changes
    public java.util.Date getMaxUpdatedDate() {
        // MAX over updated_at gives the greatest stored timestamp; for example, rows at 1000 and
        // 5000 give Date(5000).
        final e.u.k_2 query = e.u.k_2.l("SELECT MAX(updated_at) FROM recipes", 0);
        final Cursor cursor = e.u.q.b.a(this.db, query, false, null);
        try {
            // The 0L fallback applies only when the cursor has no first row; otherwise the first
            // column's long becomes the Date.
            return new java.util.Date(cursor.moveToFirst() ? cursor.getLong(0) : 0L);
        }
        finally {
            cursor.close();
            // The cursor is closed first, then Q runs on the query, and both happen even if
            // reading throws.
            query.Q();
        }
    }
}
