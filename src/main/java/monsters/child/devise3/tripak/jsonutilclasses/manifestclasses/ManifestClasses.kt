/*
 * Gson data holders for a skin pack manifest: a format version, one header and a list of modules,
 * where the header and each module carry a uuid and a version list.
 */
package monsters.child.devise3.tripak.jsonutilclasses.manifestclasses

import com.google.gson.annotations.SerializedName

/**
 * manifest.json of a skin pack, as Gson writes it for the game.
 */
class ManifestWrapper {
    @SerializedName("format_version")
    var formatVersion: Int? = null
    var header: Header? = null
    var modules: List<Module>? = null
}

class Header {
    var uuid: String? = null
    var name: String? = null
    var version: List<Int>? = null
}

class Module {
    var uuid: String? = null
    var version: List<Int>? = null
    var type: String? = null
}
