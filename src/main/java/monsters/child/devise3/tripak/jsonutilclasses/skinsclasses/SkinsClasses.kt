/*
 * Gson data holders for a skin pack's skins list: names and geometry for the whole pack, plus Skin
 * entries that each name a texture file, a geometry and a type; SerializedName supplies the
 * snake_case keys.
 */
package monsters.child.devise3.tripak.jsonutilclasses.skinsclasses

import com.google.gson.annotations.SerializedName

/**
 * skins.json of a skin pack, as Gson writes it for the game.
 */
class SkinsWrapper {
    @SerializedName("serialize_name")
    var serializeName: String? = null
    @SerializedName("localization_name")
    var localizationName: String? = null
    var skins: List<Skin>? = null
    var geometry: String? = null
}

class Skin {
    @SerializedName("localization_name")
    var localizationName: String? = null
    var geometry: String? = null
    var texture: String? = null
    var type: String? = null
}
