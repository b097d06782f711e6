/*
 * Reads and writes shopping lists, their items and ingredient rows in a local SQL database, all
 * through one shared database object. Every write binds values by 1-based position and runs
 * between database.c() and database.f(); database.k() is reached only when the body finishes
 * without throwing. The list readers load list rows and use their ids as map keys.
 * fetchShoppingListItems then fills that map from shopping_list_items with batched IN queries, and
 * the readers pair each list row with its collection. Methods that defer to the superclass wrap
 * the super call in the same c/k/f bracket, so the superclass's nested calls all run inside it.
 */
package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.FoodItem;
import app.model.Ingredient2;
import app.model.Ingredient.IngredientWithSteps;
import app.model.ShoppingList;
import app.model.ShoppingListWithIngredients;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds each insert helper and statement object once, in the constructor, against the same
 * database, and reuses it on every call.
 */
public final class ShoppingListDaoImpl extends ShoppingListItemDao {
    /**
     * Database that every helper and statement here is built on; each method calls through it.
     */
    public final e.u.i_2 database;

    /**
     * Writes Ingredient2 objects into shopping_list_items, one row per object, with booleans
     * stored as 1 or 0.
     */
    public final e.u.c_2<Ingredient2> shoppingListItemInsertionAdapter;

    /**
     * Writes FoodItem objects into ingredients and spreads the nested Weight over the type, isUnit
     * and quantity columns.
     */
    public final e.u.c_2<FoodItem> ingredientInsertionAdapter;

    /**
     * Writes ShoppingList objects into shopping_lists; it is used by insert(ShoppingList).
     */
    public final e.u.c_2<ShoppingList> shoppingListInsertionAdapter;

    /**
     * Removes every shopping_lists row with no condition; reload runs it.
     */
    public final e.u.n_2 deleteAllListsStatement;

    /**
     * Removes every shopping_list_items row with no condition; clearItems runs it.
     */
    public final e.u.n_2 deleteAllItemsStatement;

    /**
     * Sets isDeleted on one list row and keeps the row, so readers that filter on isDeleted = 0
     * skip it while getAllItems still returns it.
     */
    public final e.u.n_2 softDeleteListStatement;

    /**
     * Sets isDeleted on every item whose listId matches; it is run through runUpdate from
     * softDeleteItemsByList.
     */
    public final e.u.n_2 softDeleteItemsByListStatement;

    /**
     * Sets isDeleted on the single item row with the bound id.
     */
    public final e.u.n_2 softDeleteItemStatement;

    /**
     * Needs four bindings in order (checked, id, name, listId), and changes a row only when all
     * three WHERE values match.
     */
    public final e.u.n_2 updateItemCheckedStatement;

    /**
     * Takes two bindings, the pinned flag as 1 or 0 and then the list id.
     */
    public final e.u.n_2 updateListPinnedStatement;

    public ShoppingListDaoImpl(e.u.i_2 database) {
        this.database = database;
        this.shoppingListItemInsertionAdapter = new e.u.c_2<Ingredient2>(database) {
            @Override
            public String b() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an object that was never given
                // an id is not stored with key 0; under INSERT OR REPLACE, a row that conflicts on
                // a unique column is replaced rather than raising an error.
                return "INSERT OR REPLACE INTO `shopping_list_items` (`id`,`serverId`,`name`,`quantity`,`checked`,`listId`,`quantityType`,`isDeleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            // Binds in the column order of the SQL above: 1 id, 2 serverId, 3 name, 4 quantity, 5
            // checked, 6 listId, 7 quantityType, 8 isDeleted. Reordering either side puts values
            // into the wrong columns.
            @Override
            public void d(e.v.a.f.f_2 stmt, Ingredient2 value) {
                stmt.b.bindLong(1, (long) value.id);
                stmt.b.bindLong(2, (long) value.serverId);
                // A null name is stored as SQL NULL rather than passed to bindString.
                if (value.name == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.name);
                }
                stmt.b.bindDouble(4, value.quantity);
                stmt.b.bindLong(5, (long) (value.checked ? 1 : 0));
                stmt.b.bindLong(6, (long) value.listId);
                // quantityType is nullable in the same way as name and takes position 7.
                if (value.quantityType == null) {
                    stmt.b.bindNull(7);
                } else {
                    stmt.b.bindString(7, value.quantityType);
                }
                stmt.b.bindLong(8, (long) (value.isDeleted ? 1 : 0));
            }
        };
        this.ingredientInsertionAdapter = new e.u.c_2<FoodItem>(database) {
            @Override
            public String b() {
                // This id has no nullif, so a FoodItem with id 0 is written with the literal key
                // 0, and a second such item replaces the first.
                return "INSERT OR REPLACE INTO `ingredients` (`id`,`name`,`calories`,`isDeleted`,`updatedAt`,`type`,`isUnit`,`quantity`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, FoodItem value) {
                // Binds id, name, calories and the deleted flag first, then the timestamp, then
                // the three Weight columns.
                stmt.b.bindLong(1, (long) value.id);
                if (value.name == null) {
                    stmt.b.bindNull(2);
                } else {
                    stmt.b.bindString(2, value.name);
                }
                stmt.b.bindDouble(3, value.calories);
                stmt.b.bindLong(4, (long) (value.deleted ? 1 : 0));
                // updatedAt is stored as the long that AppUtils.dateToTimestamp returns, not as a
                // date object.
                stmt.b.bindLong(5, app.core.AppUtils.dateToTimestamp(value.updatedAt));
                FoodItem.Weight weight = value.weight;
                // When a Weight is present, its type may still be null, and isUnit is stored as 1
                // or 0.
                if (weight != null) {
                    if (weight.getType() == null) {
                        stmt.b.bindNull(6);
                    } else {
                        stmt.b.bindString(6, weight.getType());
                    }
                    stmt.b.bindLong(7, (long) (weight.isUnit ? 1 : 0));
                    stmt.b.bindDouble(8, weight.quantity);
                } else {
                    stmt.b.bindNull(6);
                    stmt.b.bindNull(7);
                    stmt.b.bindNull(8);
                }
            }
        };
        this.shoppingListInsertionAdapter = new e.u.c_2<ShoppingList>(database) {
            @Override
            public String b() {
                // Same nullif rule as the items insert: a list with id 0 is stored with a NULL id.
                return "INSERT OR REPLACE INTO `shopping_lists` (`id`,`serverId`,`name`,`pinned`,`isDeleted`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void d(e.v.a.f.f_2 stmt, ShoppingList value) {
                stmt.b.bindLong(1, (long) value.id);
                stmt.b.bindLong(2, (long) value.serverId);
                if (value.name == null) {
                    stmt.b.bindNull(3);
                } else {
                    stmt.b.bindString(3, value.name);
                }
                // pinned and isDeleted are stored as 1 or 0 and read back as nonzero-is-true by
                // the list readers.
                stmt.b.bindLong(4, (long) (value.pinned ? 1 : 0));
                stmt.b.bindLong(5, (long) (value.isDeleted ? 1 : 0));
            }
        };
        this.deleteAllListsStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                final String _query = "DELETE FROM shopping_lists";
                return _query;
            }
        };
        this.deleteAllItemsStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                final String _query = "DELETE FROM shopping_list_items";
                return _query;
            }
        };
        // Soft delete for one list; it is reached through softDeleteListInternal.
        this.softDeleteListStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE shopping_lists SET isDeleted = 1 WHERE id=?";
                return _query;
            }
        };
        this.softDeleteItemsByListStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE shopping_list_items SET isDeleted = 1 WHERE listId=?";
                return _query;
            }
        };
        this.softDeleteItemStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE shopping_list_items SET isDeleted = 1 WHERE id=?";
                return _query;
            }
        };
        this.updateItemCheckedStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                // The WHERE clause matches on id, name and listId together, so a wrong value in
                // any of them leaves zero rows changed.
                final String _query = "UPDATE shopping_list_items SET checked = ? WHERE id = ? AND name = ? AND listId = ?";
                return _query;
            }
        };
        this.updateListPinnedStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE shopping_lists SET pinned = ? WHERE id=?";
                return _query;
            }
        };
    }

    /**
     * Sends the whole list to the items adapter inside one c/k/f bracket; if any row throws, k()
     * is skipped for the entire batch.
     */
    @Override
    public void insertItems(final List<Ingredient2> items) {
        database.b();
        database.c();
        try {
            shoppingListItemInsertionAdapter.e(items);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Returns LiveData built by database.e_4.b from a callable that repeats the getShoppingLists
     * read: only lists with isDeleted = 0, each paired with its item rows.
     */
    @Override
    public LiveData<List<ShoppingListWithIngredients>> observeItems() {
        final String _sql = "SELECT * FROM shopping_lists WHERE isDeleted = 0";
        final e.u.k_2 _statement = e.u.k_2.l(_sql, 0);
        // Both table names are passed because the result is read from shopping_lists and from
        // shopping_list_items.
        return database.e_4.b(new String[]{"shopping_list_items", "shopping_lists"}, true, new Callable<List<ShoppingListWithIngredients>>() {
            @Override
            public List<ShoppingListWithIngredients> call() throws Exception {
                database.c();
                try {
                    // The statement is built once, outside call(), and is not released there, so
                    // it is reused each time call() runs.
                    final Cursor _cursor = e.u.q.b.a(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
                        final int _cursorIndexOfServerId = d.a.a.a.a.C(_cursor, "serverId");
                        final int _cursorIndexOfName = d.a.a.a.a.C(_cursor, "name");
                        final int _cursorIndexOfPinned = d.a.a.a.a.C(_cursor, "pinned");
                        final int _cursorIndexOfIsDeleted = d.a.a.a.a.C(_cursor, "isDeleted");
                        final e.e.e_2<ArrayList<Ingredient2>> _collectionShoppingListItem = new e.e.e_2<ArrayList<Ingredient2>>(10);
                        // The first pass only records keys: each list id gets an empty collection,
                        // and a repeated id reuses the entry already there.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<Ingredient2> _tmpShoppingListItemsCollection = _collectionShoppingListItem.g(_tmpKey);
                            if (_tmpShoppingListItemsCollection == null) {
                                _tmpShoppingListItemsCollection = new ArrayList<Ingredient2>();
                                _collectionShoppingListItem.k(_tmpKey, _tmpShoppingListItemsCollection);
                            }
                        }
                        // Moves back to before the first row so that the second moveToNext loop
                        // visits every row again.
                        _cursor.moveToPosition(-1);
                        // Fills the per-id collections in one batched query. For example, lists 3
                        // and 7 give keys {3, 7}, and item rows with listId 3 are appended to the
                        // collection for key 3.
                        fetchShoppingListItems(_collectionShoppingListItem);
                        final ArrayList<ShoppingListWithIngredients> _result = new ArrayList<ShoppingListWithIngredients>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ShoppingListWithIngredients _item;
                            final ShoppingList _tmpList;
                            // A row whose five columns are all NULL gives a null shoppingList, but
                            // it still adds a result entry carrying its collection.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final int _tmpServerId;
                                _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
                                final String _tmpName;
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                                final boolean _tmpPinned;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfPinned);
                                _tmpPinned = _tmp != 0;
                                final boolean _tmpIsDeleted;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                                _tmpIsDeleted = _tmp_1 != 0;
                                _tmpList = new ShoppingList(_tmpId, _tmpServerId, _tmpName, _tmpPinned, _tmpIsDeleted);
                            } else {
                                _tmpList = null;
                            }
                            ArrayList<Ingredient2> _tmpShoppingListItemsCollection_1;
                            final long _tmpKey_1;
                            // The id is read again as a long key to find the collection filled
                            // above; the fallback empty list covers a key that has no entry.
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            _tmpShoppingListItemsCollection_1 = _collectionShoppingListItem.g(_tmpKey_1);
                            if (_tmpShoppingListItemsCollection_1 == null) {
                                _tmpShoppingListItemsCollection_1 = new ArrayList<Ingredient2>();
                            }
                            _item = new ShoppingListWithIngredients();
                            _item.shoppingList = _tmpList;
                            // Continuing the example, list 3 gets its appended items, and list 7,
                            // which has no item rows, gets its empty collection rather than null.
                            _item.ingredient = _tmpShoppingListItemsCollection_1;
                            _result.add(_item);
                        }
                        database.k();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.f();
                }
            }

            // call() never releases _statement, so Q() is deferred to finalize, which runs only
            // when this callable object is reclaimed.
            @Override
            public void finalize() {
                _statement.Q();
            }
        });
    }

    /**
     * Runs the pinned update on shopping_lists, binding checked as 1 or 0 to position 1 and id to
     * position 2, inside a c/k/f bracket. The statement is handed back with c(_stmt) after f().
     */
    @Override
    public void setItemChecked(final int id, final boolean checked) {
        database.b();
        final e.v.a.f.f_2 _stmt = updateListPinnedStatement.a();
        _stmt.b.bindLong(1, (long) (checked ? 1 : 0));
        _stmt.b.bindLong(2, (long) id);
        database.c();
        try {
            _stmt.j();
            database.k();
        } finally {
            database.f();
            updateListPinnedStatement.c(_stmt);
        }
    }

    /**
     * Binds checked to position 1, listId to the id column, oldName to name (NULL when oldName is
     * null) and newListId to the listId column. A NULL name never matches in SQL equality, so a
     * null oldName changes no rows.
     */
    @Override
    public void updateItem(final int listId, final String oldName, final boolean checked,
                           final int newListId) {
        database.b();
        final e.v.a.f.f_2 _stmt = updateItemCheckedStatement.a();
        _stmt.b.bindLong(1, (long) (checked ? 1 : 0));
        _stmt.b.bindLong(2, (long) listId);
        if (oldName == null) {
            _stmt.b.bindNull(3);
        } else {
            _stmt.b.bindString(3, oldName);
        }
        _stmt.b.bindLong(4, (long) newListId);
        database.c();
        try {
            _stmt.j();
            database.k();
        } finally {
            database.f();
            updateItemCheckedStatement.c(_stmt);
        }
    }

    /**
     * Removes every item row outright, soft-deleted or not; nothing in shopping_lists is touched.
     */
    @Override
    public void clearItems() {
        database.b();
        final e.v.a.f.f_2 _stmt = deleteAllItemsStatement.a();
        database.c();
        try {
            _stmt.j();
            database.k();
        } finally {
            database.f();
            deleteAllItemsStatement.c(_stmt);
        }
    }

    /**
     * Deletes every shopping_lists row; item rows stay, and their listId values then point at no
     * list.
     */
    @Override
    public void reload() {
        database.b();
        final e.v.a.f.f_2 _stmt = deleteAllListsStatement.a();
        database.c();
        try {
            _stmt.j();
            database.k();
        } finally {
            database.f();
            deleteAllListsStatement.c(_stmt);
        }
    }

    /**
     * Same two-pass read as getShoppingLists but with no isDeleted filter, so soft-deleted lists
     * are included. Their items come unfiltered as well.
     */
    @Override
    public List<ShoppingListWithIngredients> getAllItems() {
        final String _sql = "SELECT * FROM shopping_lists";
        final e.u.k_2 _statement = e.u.k_2.l(_sql, 0);
        database.b();
        database.c();
        try {
            final Cursor _cursor = e.u.q.b.a(database, _statement, true, null);
            try {
                final int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
                final int _cursorIndexOfServerId = d.a.a.a.a.C(_cursor, "serverId");
                final int _cursorIndexOfName = d.a.a.a.a.C(_cursor, "name");
                final int _cursorIndexOfPinned = d.a.a.a.a.C(_cursor, "pinned");
                final int _cursorIndexOfIsDeleted = d.a.a.a.a.C(_cursor, "isDeleted");
                final e.e.e_2<ArrayList<Ingredient2>> _collectionShoppingListItem = new e.e.e_2<ArrayList<Ingredient2>>(10);
                while (_cursor.moveToNext()) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<Ingredient2> _tmpShoppingListItemsCollection = _collectionShoppingListItem.g(_tmpKey);
                    if (_tmpShoppingListItemsCollection == null) {
                        _tmpShoppingListItemsCollection = new ArrayList<Ingredient2>();
                        _collectionShoppingListItem.k(_tmpKey, _tmpShoppingListItemsCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                fetchShoppingListItems(_collectionShoppingListItem);
                final ArrayList<ShoppingListWithIngredients> _result = new ArrayList<ShoppingListWithIngredients>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ShoppingListWithIngredients _item;
                    final ShoppingList _tmpList;
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpServerId;
                        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpIsDeleted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_1 != 0;
                        _tmpList = new ShoppingList(_tmpId, _tmpServerId, _tmpName, _tmpPinned, _tmpIsDeleted);
                    } else {
                        _tmpList = null;
                    }
                    ArrayList<Ingredient2> _tmpShoppingListItemsCollection_1;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpShoppingListItemsCollection_1 = _collectionShoppingListItem.g(_tmpKey_1);
                    if (_tmpShoppingListItemsCollection_1 == null) {
                        _tmpShoppingListItemsCollection_1 = new ArrayList<Ingredient2>();
                    }
                    _item = new ShoppingListWithIngredients();
                    _item.shoppingList = _tmpList;
                    _item.ingredient = _tmpShoppingListItemsCollection_1;
                    _result.add(_item);
                }
                database.k();
                return _result;
            } finally {
                // The cursor is closed before the statement is released, and f() runs after both
                // in the outer finally.
                _cursor.close();
                _statement.Q();
            }
        } finally {
            database.f();
        }
    }

    /**
     * Runs the superclass delete inside one c/k/f bracket, so every statement it issues shares
     * that bracket, and k() is skipped if any of them throws.
     */
    @Override
    public void deleteItem(final int id) {
        database.c();
        try {
            super.deleteItem(id);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Returns the id of a pinned list, or 0 when no list is pinned. The query has no ORDER BY, so
     * with several pinned lists, which id comes back is not fixed.
     */
    @Override
    public long getCheckedItemId() {
        final String _sql = "select id from shopping_lists where pinned=1";
        final e.u.k_2 _statement = e.u.k_2.l(_sql, 0);
        database.b();
        final Cursor _cursor = e.u.q.b.a(database, _statement, false, null);
        try {
            final long _result;
            // Only column 0 is read, because the query selects id alone.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.Q();
        }
    }

    /**
     * Synchronous form of the observeItems read: lists with isDeleted = 0, each paired with all of
     * its item rows, including soft-deleted items.
     */
    @Override
    public List<ShoppingListWithIngredients> getShoppingLists() {
        final String _sql = "SELECT * FROM shopping_lists WHERE isDeleted = 0";
        final e.u.k_2 _statement = e.u.k_2.l(_sql, 0);
        database.b();
        database.c();
        try {
            final Cursor _cursor = e.u.q.b.a(database, _statement, true, null);
            try {
                final int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
                final int _cursorIndexOfServerId = d.a.a.a.a.C(_cursor, "serverId");
                final int _cursorIndexOfName = d.a.a.a.a.C(_cursor, "name");
                final int _cursorIndexOfPinned = d.a.a.a.a.C(_cursor, "pinned");
                final int _cursorIndexOfIsDeleted = d.a.a.a.a.C(_cursor, "isDeleted");
                final e.e.e_2<ArrayList<Ingredient2>> _collectionShoppingListItem = new e.e.e_2<ArrayList<Ingredient2>>(10);
                while (_cursor.moveToNext()) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<Ingredient2> _tmpShoppingListItemsCollection = _collectionShoppingListItem.g(_tmpKey);
                    if (_tmpShoppingListItemsCollection == null) {
                        _tmpShoppingListItemsCollection = new ArrayList<Ingredient2>();
                        _collectionShoppingListItem.k(_tmpKey, _tmpShoppingListItemsCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                fetchShoppingListItems(_collectionShoppingListItem);
                final ArrayList<ShoppingListWithIngredients> _result = new ArrayList<ShoppingListWithIngredients>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ShoppingListWithIngredients _item;
                    final ShoppingList _tmpList;
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPinned) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpServerId;
                        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpPinned;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPinned);
                        _tmpPinned = _tmp != 0;
                        final boolean _tmpIsDeleted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_1 != 0;
                        _tmpList = new ShoppingList(_tmpId, _tmpServerId, _tmpName, _tmpPinned, _tmpIsDeleted);
                    } else {
                        _tmpList = null;
                    }
                    ArrayList<Ingredient2> _tmpShoppingListItemsCollection_1;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpShoppingListItemsCollection_1 = _collectionShoppingListItem.g(_tmpKey_1);
                    if (_tmpShoppingListItemsCollection_1 == null) {
                        _tmpShoppingListItemsCollection_1 = new ArrayList<Ingredient2>();
                    }
                    _item = new ShoppingListWithIngredients();
                    _item.shoppingList = _tmpList;
                    _item.ingredient = _tmpShoppingListItemsCollection_1;
                    _result.add(_item);
                }
                database.k();
                return _result;
            } finally {
                _cursor.close();
                _statement.Q();
            }
        } finally {
            database.f();
        }
    }

    /**
     * Returns the superclass result unchanged; k() runs only after super.insertItem returns
     * normally.
     */
    @Override
    public long insertItem(final ShoppingList list) {
        database.c();
        try {
            final long _result = super.insertItem(list);
            database.k();
            return _result;
        } finally {
            database.f();
        }
    }

    /**
     * Wraps the superclass recipe insertion, with its ingredient list, pin, factor and after
     * arguments, in one c/k/f bracket.
     */
    @Override
    public void addRecipeToList(final List<IngredientWithSteps> ingredients, final String pin,
                                final double factor, final String after) {
        database.c();
        try {
            super.addRecipeToList(ingredients, pin, factor, after);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Same bracket as addRecipeToList, but after is an int here and is passed through unchanged.
     */
    @Override
    public void addIngredientsToList(final List<IngredientWithSteps> ingredients,
                                     final String pin, final double factor, final int after) {
        database.c();
        try {
            super.addIngredientsToList(ingredients, pin, factor, after);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Returns the value from insertAndReturnId; because of nullif, a list passed with id 0 gets a
     * value chosen by the database, not 0.
     */
    @Override
    public long insert(final ShoppingList list) {
        database.b();
        database.c();
        try {
            final long _result = shoppingListInsertionAdapter.insertAndReturnId(list);
            database.k();
            return _result;
        } finally {
            database.f();
        }
    }

    /**
     * Inserts through the ingredients adapter, where id 0 is stored as 0, and returns the value
     * from insertAndReturnId.
     */
    @Override
    public long insert(final FoodItem model) {
        database.b();
        database.c();
        try {
            final long _result = ingredientInsertionAdapter.insertAndReturnId(model);
            database.k();
            return _result;
        } finally {
            database.f();
        }
    }

    /**
     * Package-private hook the superclass can call; it sets isDeleted on one list through
     * runUpdate.
     */
    @Override
    void softDeleteListInternal(final int id) {
        runUpdate(softDeleteListStatement, id);
    }

    /**
     * Soft-deletes all items of a list in a single statement, whatever their count.
     */
    @Override
    public void softDeleteItemsByList(final int listId) {
        runUpdate(softDeleteItemsByListStatement, listId);
    }

    @Override
    public void softDeleteItem(final int id) {
        runUpdate(softDeleteItemStatement, id);
    }

    /**
     * Shared path for one-id updates: it takes a statement with a(), binds the id at position 1,
     * runs j() between c() and f(), and returns the statement with c(_stmt) after f(), even when
     * j() throws.
     */
    private void runUpdate(final e.u.n_2 statement, final int id) {
        database.b();
        final e.v.a.f.f_2 _stmt = statement.a();
        _stmt.b.bindLong(1, (long) id);
        database.c();
        try {
            _stmt.j();
            database.k();
        } finally {
            database.f();
            statement.c(_stmt);
        }
    }

    /**
     * Returns every item row of the list, soft-deleted ones included, since only listId is
     * filtered; an unknown listId gives an empty list.
     */
    @Override
    public List<Ingredient2> getItemsInList(final int listId) {
        final e.u.k_2 _statement = e.u.k_2.l("SELECT * FROM shopping_list_items WHERE listId=?", 1);
        _statement.p(1, listId);
        database.b();
        final Cursor _cursor = e.u.q.b.a(database, _statement, false, null);
        try {
            final ArrayList<Ingredient2> _result = new ArrayList<Ingredient2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // getColumnIndexOrThrow throws when a column is absent, unlike the -1 defaults in
                // fetchShoppingListItems; the indexes are looked up again for each row.
                _result.add(new Ingredient2(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("serverId")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
                        _cursor.getDouble(_cursor.getColumnIndexOrThrow("quantity")),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("checked")) != 0,
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("listId")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("quantityType")),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("isDeleted")) != 0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.Q();
        }
    }

    /**
     * Appends an Ingredient2 for each shopping_list_items row to the collection stored under its
     * listId key in _map, issuing as many queries as the batching needs. In this code, l() serves
     * as the entry count, and j(i) and n(i) give the key and the value at index i.
     */
    public final void fetchShoppingListItems(final e.e.e_2<ArrayList<Ingredient2>> _map) {
        // Returns at once when _map.i() holds, before any SQL is built.
        if (_map.i()) {
            return;
        }
        // Process the keys in batches of at most 999.
        if (_map.l() > 999) {
            e.e.e_2<ArrayList<Ingredient2>> _tmpInnerMap = new e.e.e_2<ArrayList<Ingredient2>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.l();
            while (_mapIndex < _limit) {
                // Each copied entry keeps the key and value from _map at that index, so rows found
                // in the batch are added to the value _map holds under that key.
                _tmpInnerMap.k(_map.j(_mapIndex), _map.n(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    fetchShoppingListItems(_tmpInnerMap);
                    _tmpInnerMap = new e.e.e_2<ArrayList<Ingredient2>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the remainder that did not fill a whole batch, which is skipped when the count
            // was an exact multiple of 999.
            if (_tmpIndex > 0) {
                fetchShoppingListItems(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`serverId`,`name`,`quantity`,`checked`,`listId`,`quantityType`,`isDeleted` FROM `shopping_list_items` WHERE `listId` IN (");
        final int _inputSize = _map.l();
        e.u.q.c_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument per key, bound from position 1 in map order.
        final int _argCount = 0 + _inputSize;
        final e.u.k_2 _stmt = e.u.k_2.l(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.l(); i++) {
            final long _item = _map.j(i);
            _stmt.p(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = e.u.q.b.a(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = d.a.a.a.a.B(_cursor, "listId");
            // With no listId column, there is no key to group by, so the method returns and the
            // collections stay as they were.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = d.a.a.a.a.B(_cursor, "id");
            final int _cursorIndexOfServerId = d.a.a.a.a.B(_cursor, "serverId");
            final int _cursorIndexOfName = d.a.a.a.a.B(_cursor, "name");
            final int _cursorIndexOfQuantity = d.a.a.a.a.B(_cursor, "quantity");
            final int _cursorIndexOfChecked = d.a.a.a.a.B(_cursor, "checked");
            final int _cursorIndexOfListId = d.a.a.a.a.B(_cursor, "listId");
            final int _cursorIndexOfQuantityType = d.a.a.a.a.B(_cursor, "quantityType");
            final int _cursorIndexOfIsDeleted = d.a.a.a.a.B(_cursor, "isDeleted");
            while (_cursor.moveToNext()) {
                // A row whose listId is not a key in _map is skipped.
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<Ingredient2> _tmpRelation = _map.g(_tmpKey);
                if (_tmpRelation != null) {
                    final Ingredient2 _item_1;
                    final int _tmpId;
                    // A column whose index is -1 gives a default instead of a read: 0 for numbers,
                    // false for flags and null for strings.
                    if (_cursorIndexOfId == -1) {
                        _tmpId = 0;
                    } else {
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                    }
                    final int _tmpServerId;
                    if (_cursorIndexOfServerId == -1) {
                        _tmpServerId = 0;
                    } else {
                        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
                    }
                    final String _tmpName;
                    if (_cursorIndexOfName == -1) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final double _tmpQuantity;
                    if (_cursorIndexOfQuantity == -1) {
                        _tmpQuantity = 0;
                    } else {
                        _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
                    }
                    final boolean _tmpChecked;
                    if (_cursorIndexOfChecked == -1) {
                        _tmpChecked = false;
                    } else {
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfChecked);
                        _tmpChecked = _tmp != 0;
                    }
                    final int _tmpListId;
                    if (_cursorIndexOfListId == -1) {
                        _tmpListId = 0;
                    } else {
                        _tmpListId = _cursor.getInt(_cursorIndexOfListId);
                    }
                    final String _tmpQuantityType;
                    if (_cursorIndexOfQuantityType == -1) {
                        _tmpQuantityType = null;
                    } else {
                        _tmpQuantityType = _cursor.getString(_cursorIndexOfQuantityType);
                    }
                    final boolean _tmpIsDeleted;
                    if (_cursorIndexOfIsDeleted == -1) {
                        _tmpIsDeleted = false;
                    } else {
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_1 != 0;
                    }
                    _item_1 = new Ingredient2(_tmpId, _tmpServerId, _tmpName, _tmpQuantity, _tmpChecked, _tmpListId, _tmpQuantityType, _tmpIsDeleted);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
