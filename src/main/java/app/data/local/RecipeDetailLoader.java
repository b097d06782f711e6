/*
 * Loads a single RecipeDetail, together with its steps, authors, ingredients and how-to videos,
 * from one recipe query. call reads the cursor in two passes. The first pass registers an empty
 * list in four maps: three keyed by each row's recipe id and one keyed by its author value. After
 * a rewind, each map is passed to its matching load method on RecipeDaoImpl. The second pass reads
 * only the first row into a RecipeDetail and attaches the four lists, looked up by the same keys.
 * Unlike HowToWithVideosLoader, this call makes no db calls of its own around the read.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Author;
import app.model.RecipeHowTo;
import app.model.StepTimer;
import app.model.Ingredient.IngredientWithSteps;
import app.model.Recipe.RecipeDetail;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RecipeDetailLoader implements Callable {

    public final RecipeDaoImpl database;
    public final e.u.k_2 statement;

    public RecipeDetailLoader(RecipeDaoImpl database, e.u.k_2 statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = e.u.q.b.a(this.database.db, statement, true, null);
        try {
            // Column positions are resolved once by name. The recipe name comes from title, the
            // cover from image_url and the video from video_url.
            int indexId = d.a.a.a.a.C(cursor, "id");
            int indexAuthorId = d.a.a.a.a.C(cursor, "author");
            int indexName = d.a.a.a.a.C(cursor, "title");
            int indexCoverUrl = d.a.a.a.a.C(cursor, "image_url");
            int indexVideo = d.a.a.a.a.C(cursor, "video_url");
            int indexLikes = d.a.a.a.a.C(cursor, "likes");
            int indexDifficulty = d.a.a.a.a.C(cursor, "difficulty");
            int indexServings = d.a.a.a.a.C(cursor, "serving_size");
            int indexCalories = d.a.a.a.a.C(cursor, "calories");
            int indexTiming = d.a.a.a.a.C(cursor, "preparation_time");
            int indexUtensil = d.a.a.a.a.C(cursor, "utensils");
            int indexDescription = d.a.a.a.a.C(cursor, "description");
            int indexFavorite = d.a.a.a.a.C(cursor, "favorite");
            int indexFeatured = d.a.a.a.a.C(cursor, "featured");
            int indexImageRatio = d.a.a.a.a.C(cursor, "image_size_ratio");
            int indexCreatedAt = d.a.a.a.a.C(cursor, "created_at");
            int indexUpdatedAt = d.a.a.a.a.C(cursor, "updated_at");
            int indexSearchTitle = d.a.a.a.a.C(cursor, "search_title");
            int indexLiked = d.a.a.a.a.C(cursor, "liked");
            int indexOrdering = d.a.a.a.a.C(cursor, "ordering");
            e.e.e_2<ArrayList<StepTimer>> _collectionSteps = new e.e.e_2<>(10);
            e.e.e_2<ArrayList<Author>> _collectionAuthor;
            _collectionAuthor = new e.e.e_2<>(10);
            e.e.e_2<ArrayList<IngredientWithSteps>> _collectionIngredients;
            _collectionIngredients = new e.e.e_2<>(10);
            e.e.e_2<ArrayList<RecipeHowTo>> _collectionHowto;
            _collectionHowto = new e.e.e_2<>(10);
            RecipeDetail _item = null;
            // Every row contributes keys even though only the first row becomes the result, so the
            // load methods receive every id the query returned.
            while (cursor.moveToNext()) {
                final long _key = cursor.getLong(indexId);
                ArrayList<StepTimer> _tmpRecipeStepCookShinies = _collectionSteps.g(_key);
                if (_tmpRecipeStepCookShinies == null) {
                    _collectionSteps.k(_key, new ArrayList<StepTimer>());
                }
                // A NULL author adds nothing to the author map for that row, whereas the three
                // id-keyed maps gain an entry for every row.
                if (!cursor.isNull(indexAuthorId)) {
                    final long _tmpKey = cursor.getLong(indexAuthorId);
                    ArrayList<Author> _tmpAuthor = _collectionAuthor.g(_tmpKey);
                    if (_tmpAuthor == null) {
                        _collectionAuthor.k(_tmpKey, new ArrayList<Author>());
                    }
                }
                // Ingredients and how-to videos use the same recipe id as steps, read again from
                // indexId for each map.
                final long _tmpRecipeId = cursor.getLong(indexId);
                ArrayList<IngredientWithSteps> _tmpIngredientCookShinies = _collectionIngredients.g(
                        _tmpRecipeId
                );
                if (_tmpIngredientCookShinies == null) {
                    _collectionIngredients.k(_tmpRecipeId, new ArrayList<IngredientWithSteps>());
                }
                final long _tmpRecipeId_1 = cursor.getLong(indexId);
                ArrayList<RecipeHowTo> _tmpHowtoCollection = _collectionHowto.g(_tmpRecipeId_1);
                if (_tmpHowtoCollection == null) {
                    _collectionHowto.k(_tmpRecipeId_1, new ArrayList<RecipeHowTo>());
                }
            }
            // Resets the cursor after the first pass reached the end; the result row is then read
            // through moveToFirst.
            cursor.moveToPosition(-1);
            // All four maps are handed over, once each, before any RecipeDetail field is read.
            this.database.loadSteps(_collectionSteps);
            this.database.loadAuthors(_collectionAuthor);
            this.database.loadRecipeIngredients(_collectionIngredients);
            this.database.loadRecipeHowTos(_collectionHowto);
            // An empty result skips the whole block and returns null, so a missing recipe gives
            // null rather than an empty detail.
            if (cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = cursor.getInt(indexId);
                final Integer _tmpAuthor_1;
                // Nullable integer columns (author, serving_size, calories and ordering) become
                // null on SQL NULL. Plain int columns such as likes and difficulty have no such
                // check.
                if (cursor.isNull(indexAuthorId)) {
                    _tmpAuthor_1 = null;
                } else {
                    _tmpAuthor_1 = cursor.getInt(indexAuthorId);
                }
                final String _tmpName;
                _tmpName = cursor.getString(indexName);
                final String _tmpCover_url;
                _tmpCover_url = cursor.getString(indexCoverUrl);
                final String _tmpVideo_url;
                _tmpVideo_url = cursor.getString(indexVideo);
                final int _tmpLikes;
                _tmpLikes = cursor.getInt(indexLikes);
                final int _tmpDifficulty;
                _tmpDifficulty = cursor.getInt(indexDifficulty);
                final Integer _tmpServing_size;
                if (cursor.isNull(indexServings)) {
                    _tmpServing_size = null;
                } else {
                    _tmpServing_size = cursor.getInt(indexServings);
                }
                final Integer _tmpCalories;
                if (cursor.isNull(indexCalories)) {
                    _tmpCalories = null;
                } else {
                    _tmpCalories = cursor.getInt(indexCalories);
                }
                final int _tmpPreparation_time;
                _tmpPreparation_time = cursor.getInt(indexTiming);
                final String _tmpUtensils;
                _tmpUtensils = cursor.getString(indexUtensil);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(indexDescription);
                final Integer _tmp;
                // Flag columns are read as integers and mapped to Boolean: NULL stays null, 0
                // becomes false and any other value becomes true, so a stored 2 reads as true.
                if (cursor.isNull(indexFavorite)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(indexFavorite);
                }
                final Boolean _tmpFavorite;
                if (_tmp == null) {
                    _tmpFavorite = null;
                } else {
                    _tmpFavorite = _tmp != 0;
                }
                final Integer _tmp_1;
                if (cursor.isNull(indexFeatured)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getInt(indexFeatured);
                }
                final Boolean _tmpFeatured;
                if (_tmp_1 == null) {
                    _tmpFeatured = null;
                } else {
                    _tmpFeatured = _tmp_1 != 0;
                }
                final double _tmpImage_size_ratio;
                _tmpImage_size_ratio = cursor.getDouble(indexImageRatio);
                final java.util.Date _tmpCreated_at;
                final long _tmp_2;
                // Timestamps are read as long and wrapped in Date, which counts milliseconds since
                // the epoch; a stored 1000 becomes one second past the epoch.
                _tmp_2 = cursor.getLong(indexCreatedAt);
                _tmpCreated_at = new java.util.Date(_tmp_2);
                final java.util.Date _tmpUpdated_at;
                final long _tmp_3;
                _tmp_3 = cursor.getLong(indexUpdatedAt);
                _tmpUpdated_at = new java.util.Date(_tmp_3);
                final String _tmpSearch_title;
                _tmpSearch_title = cursor.getString(indexSearchTitle);
                final Integer _tmp_4;
                if (cursor.isNull(indexLiked)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = cursor.getInt(indexLiked);
                }
                final Boolean _tmpLiked;
                if (_tmp_4 == null) {
                    _tmpLiked = null;
                } else {
                    _tmpLiked = _tmp_4 != 0;
                }
                final Integer _tmpOrdering;
                if (cursor.isNull(indexOrdering)) {
                    _tmpOrdering = null;
                } else {
                    _tmpOrdering = cursor.getInt(indexOrdering);
                }
                // Each list is looked up by the key used in the first pass. A key with no entry
                // gets a fresh empty list, so none of the four list fields is left null.
                ArrayList<StepTimer> _tmpRecipeStepCookTimes = _collectionSteps.g(cursor.getLong(indexId));
                if (_tmpRecipeStepCookTimes == null) {
                    _tmpRecipeStepCookTimes = new ArrayList<StepTimer>();
                }
                // This list is looked up by the author column value, not the recipe id. A NULL
                // author skips the lookup and ends with an empty list.
                ArrayList<Author> _tmpAuthor_2 = null;
                if (!cursor.isNull(indexAuthorId)) {
                    final long _tmpKey_1 = cursor.getLong(indexAuthorId);
                    _tmpAuthor_2 = _collectionAuthor.g(_tmpKey_1);
                }
                if (_tmpAuthor_2 == null) {
                    _tmpAuthor_2 = new ArrayList<Author>();
                }
                ArrayList<IngredientWithSteps> _tmpIngredientCookTimes = _collectionIngredients.g(cursor.getLong(indexId));
                if (_tmpIngredientCookTimes == null) {
                    _tmpIngredientCookTimes = new ArrayList<IngredientWithSteps>();
                }
                ArrayList<RecipeHowTo> _tmpHowtoCollection = _collectionHowto.g(cursor.getLong(indexId));
                if (_tmpHowtoCollection == null) {
                    _tmpHowtoCollection = new ArrayList<RecipeHowTo>();
                }
                // The twenty scalar values are passed by position, matching the twenty index
                // lookups above, so adding a column means changing both places.
                _item = new RecipeDetail(
                        _tmpId, _tmpAuthor_1, _tmpName, _tmpCover_url,
                        _tmpVideo_url, _tmpLikes, _tmpDifficulty, _tmpServing_size, _tmpCalories,
                        _tmpPreparation_time, _tmpUtensils, _tmpDescription, _tmpFavorite, _tmpFeatured,
                        _tmpImage_size_ratio, _tmpCreated_at, _tmpUpdated_at, _tmpSearch_title,
                        _tmpLiked, _tmpOrdering
                );
                _item.steps = _tmpRecipeStepCookTimes;
                // The author list is the one stored in media.
                _item.media = _tmpAuthor_2;
                _item.ingredients = _tmpIngredientCookTimes;
                _item.howToVideos = _tmpHowtoCollection;
            } else {
                _item = null;
            }
            return _item;
        } finally {
            // Closes the cursor on every exit, including the null return and any exception thrown
            // by the load methods.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.Q();
    }
}
