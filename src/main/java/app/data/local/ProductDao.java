/*
 * Room data access for the products table, mapping rows to FoodItem to observe all of them, upsert
 * in bulk, look one up by name and delete in bulk.
 */
package app.data.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.model.FoodItem;

@Dao
public abstract class ProductDao {

    /**
     * Room re-emits the full list whenever the products table changes.
     */
    @Query("SELECT * FROM products")
    public abstract LiveData<List<FoodItem>> observeAll();

    /**
     * A row that conflicts is replaced; returns one row id per item, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(List<FoodItem> model);

    /**
     * Returns null when no row has this name.
     */
    @Query("SELECT * FROM products WHERE name=:name")
    public abstract FoodItem getByName(String name);

    @Delete
    public abstract void deleteAll(List<FoodItem> all);
}
