/*
 * Room DAO with one bulk insert of News rows, where a conflicting row replaces the stored one.
 */
package app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.model.News

@Dao
abstract class RewardDao {

    @Insert( onConflict = OnConflictStrategy.REPLACE )
    abstract fun insertAll( news : List<News> )
}
