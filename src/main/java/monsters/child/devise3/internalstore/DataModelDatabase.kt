/*
 * Room database with only the DataModel1 entity at schema version 1; Room's generated subclass
 * supplies the DataModelDao implementation.
 */
package monsters.child.devise3.internalstore

import androidx.room.Database
import androidx.room.RoomDatabase

import monsters.child.devise3.DataModel1

@Database(version = 1, exportSchema = false, entities = [DataModel1::class])
abstract class DataModelDatabase : RoomDatabase() {
    abstract fun dataModelDao(): DataModelDao
}
