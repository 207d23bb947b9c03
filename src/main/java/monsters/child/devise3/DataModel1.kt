/*
 * Room entity for the datamodel table whose rows name two image files; the computed paths join
 * those names to Falanga4 prefixes and are not stored as columns.
 */
package monsters.child.devise3

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import monsters.child.devise3.internalstore.Falanga4

@Entity(tableName = "datamodel")
data class DataModel1 (@PrimaryKey val modelId: Int, val modelTitleImage: String, val modelFiledImage: String, var savedKey: Boolean = false) : Serializable {

    val titleImagePath: String get(){
        return Falanga4.assetUriPrefix + Falanga4.titlePack + modelTitleImage}

    val filedImagePath: String get(){
        return Falanga4.exportPack + modelFiledImage}
}
