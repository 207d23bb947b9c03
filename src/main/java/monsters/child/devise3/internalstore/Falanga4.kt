/*
 * Application subclass that builds the Room database once in onCreate and stores its DAO in the
 * companion, so other code reaches storage through Falanga4.dao. Reading dao before onCreate runs
 * throws, because the lateinit field is still unset.
 */
package monsters.child.devise3.internalstore

import android.app.Application
import android.content.Context

import androidx.room.Room

class Falanga4 : Application() {
    companion object {
        private lateinit var daoInstance: DataModelDao
        /**
         * Path prefix strings kept here for shared use across the app.
         */
        val titlePack = "barndoor/"
        val exportPack = "drossy/"
        val assetUriPrefix = "file:///android_asset/"
        val dao
            get() = daoInstance
    }

    override fun onCreate() {
        super.onCreate()
        daoInstance = provideDao(provideDb(applicationContext))
    }

    private fun provideDb(appCtx: Context): DataModelDatabase =
        Room.databaseBuilder(appCtx, DataModelDatabase::class.java, "dmb.vdv").build()

    private fun provideDao(dmb: DataModelDatabase) = dmb.dataModelDao()
}
