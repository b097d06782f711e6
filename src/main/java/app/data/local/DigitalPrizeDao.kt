package app.data.local

import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class DigitalPrizeDao {

    @Query( "UPDATE digital_prizes SET synced = 1 WHERE synced = 0" )
    abstract fun markSynced()

    @Query( "DELETE FROM digital_prizes" )
    abstract fun clearAll()

    @Query( "UPDATE digital_prizes SET points = :remaining WHERE id = :id" )
    abstract fun updateRemaining( id : Int, remaining : Int )
}
