/*
 * Abstract base declaring one clear() operation that every subclass must implement.
 */
package app.data.local

abstract class ClearableDao {

    abstract fun clear()

}
