/*
 * Room DAO with raw SQL: two statements empty the redeemed promo code and digital prize tables,
 * and one sets a prize's points by id.
 */
package app.data.local

import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class DigitalPrizeDao {

    @Query( "DELETE FROM redeemed_promo_codes" )
    abstract fun clearRedeemedPromoCodes()

    @Query( "DELETE FROM digital_prizes" )
    abstract fun clearDigitalPrizes()

    @Query( "UPDATE digital_prizes SET points = :points WHERE id = :id" )
    abstract fun updatePoints( id : Int, points : Int )
}
