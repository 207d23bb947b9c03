/*
 * Declares Room data access for DataModel1 rows: a suspend query returning every row of the
 * datamodel table, plus an insert and an update that skip conflicting rows.
 */
package monsters.child.devise3.internalstore

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import monsters.child.devise3.DataModel1

@Dao
interface DataModelDao {
    @Query("Select * from datamodel")
    suspend fun getAll(): MutableList<DataModel1>
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addItem(dm: DataModel1)
    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateItem(dm : DataModel1)
}
