package monsters.child.devise3

import monsters.child.devise3.internalstore.Falanga4

data class DataModel1 (val modelId: Int, val modelTitleImage: String, val modelFiledImage: String, var savedKey: Boolean = false){

    fun getTitleImagePath(): String{
        return Falanga4.helperString + Falanga4.titlePack + modelTitleImage}

    fun getFiledImagePath(): String{
        return Falanga4.exportPack + modelFiledImage}
}
