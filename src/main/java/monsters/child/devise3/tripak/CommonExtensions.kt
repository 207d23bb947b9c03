/*
 * Helpers for building one texture into a skin pack. Extension functions put price text from
 * SkuDetails or string resources into TextViews and show toasts. Other helpers prepare an empty
 * working folder, zip files into a .mcpack with a random name, and build skins and manifest JSON
 * with Gson. Apart from the constants, no state is shared between calls. createNewFileDir wipes
 * earlier contents, and every read of mcpackName and every call to skJson or mfJSON produces new
 * random UUIDs.
 */
package monsters.child.devise3.tripak

import android.content.Context
import android.widget.TextView
import android.widget.Toast

import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlin.io.copyTo
import kotlin.io.deleteRecursively
import kotlin.io.use

import monsters.child.devise3.R
import monsters.child.devise3.tripak.jsonutilclasses.manifestclasses.Header
import monsters.child.devise3.tripak.jsonutilclasses.manifestclasses.ManifestWrapper
import monsters.child.devise3.tripak.jsonutilclasses.manifestclasses.Module
import monsters.child.devise3.tripak.jsonutilclasses.skinsclasses.Skin
import monsters.child.devise3.tripak.jsonutilclasses.skinsclasses.SkinsWrapper

object CommonExtensions {
    val gamePackageName = "com.mojang.minecraftpe"
    /**
     * This is a getter, not a stored value: each read returns a new name such as a UUID plus
     * .mcpack, so read it once and keep the result.
     */
    val mcpackName: String
        get() = UUID.randomUUID().toString() + ".mcpack"
    val packFolderName = "tempfolder"
    /**
     * Buffer size in bytes that copyTo uses while streaming each file into the zip.
     */
    val oneKB = 1024

    fun TextView.makeDefaultShort() {
        this.text = this.context.getString(R.string.shortText) + this.context.getString(R.string.pricewith)
    }

    fun TextView.makeSkuPriceTextShort(sku: SkuDetails){
        this.text = this.context.getString(R.string.shortText)+sku.price
    }   //сокращенная версия полученной стоимости
    fun TextView.makeSkuPriceTextFull(sku: SkuDetails){
        // The price appears twice, between the three fulltext resource pieces.
        this.text = this.context.getString(R.string.fulltext1) + sku.price + this.context.getString(R.string.fulltext2) + sku.price + this.context.getString(R.string.fulltext3)
    }   //расширенная версия полученной стоимости
    fun TextView.makeDefaultFull(){
        this.text = this.context.getString(R.string.fulltext1) + this.context.getString(R.string.price) + this.context.getString(R.string.fulltext2)+this.context.getString(R.string.price)+this.context.getString(R.string.fulltext3)
    }   //расширенная версия заранее подготовленной стоимости

    fun Context.makeBottomMessage(message: String){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }   //метод для создания всплывающего сообщения

    fun Context.createNewFileDir(): File {  //метод создания структуры нужной паки mcpack
        val folderToPack = File(this.getExternalFilesDir(null), CommonExtensions.packFolderName)
        // Deleting the whole tree first means only files written after this call are left in the
        // folder.
        if (folderToPack.exists()) //папка уже существует? ну-ка сотрем ее
        {
            folderToPack.deleteRecursively()
        }
        folderToPack.mkdir()
        return folderToPack
    }

    fun Context.createPackZip(vararg files: File): File {    //упаковка файлов в zip-архив mcpack
        val path = this.getExternalFilesDir(null)
        val file = File(path, mcpackName)
        file.createNewFile()
        // use closes the zip stream, which writes the archive's central directory, so the file is
        // only a complete zip after this block ends.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(file))).use { zos ->
            files.forEach {
                BufferedInputStream(it.inputStream()).use { bis ->
                    val currentEntry = it.absolutePath.substring(it.absolutePath.lastIndexOf("/") + 1)
                    val entry = ZipEntry(currentEntry)
                    // putNextEntry closes the previous entry first, so no explicit closeEntry is
                    // needed between files.
                    zos.putNextEntry(entry)
                    bis.copyTo(zos, oneKB)
                }
            }
        }
        return file
    }

    /**
     * Builds a single Skin for the given texture name, wraps it in a SkinsWrapper with fresh
     * random serialize and localization names, and returns Gson's JSON of that wrapper.
     */
    fun skJson(nameOfTexture: String) = Skin().apply {
        localizationName = "current"
        geometry = "geometry.humanoid.custom"
        texture = nameOfTexture
        type = "free"
    }.let {
        SkinsWrapper().apply {
            serializeName = UUID.randomUUID().toString()
            localizationName = UUID.randomUUID().toString()
            skins = listOf(it)
            geometry = "skinpacks/skins.json"
        }
    }.let {
        Gson().toJson(it)
    }

    /**
     * Produces manifest JSON with a header and one skin_pack module, each with its own new UUID
     * and version 1.0.0, so two calls never return the same identifiers.
     */
    fun mfJSON(nameOfTexture: String): String {
        val fHeader = Header().apply {
            uuid = UUID.randomUUID().toString()
            name = nameOfTexture
            version = listOf(1, 0, 0)
        }
        val moduleImpl = Module().apply {
            uuid = UUID.randomUUID().toString()
            version = listOf(1, 0, 0)
            type = "skin_pack"
        }
        val fWrapper = ManifestWrapper().apply {
            header = fHeader
            modules = listOf(moduleImpl)
            formatVersion = 1
        }
        return Gson().toJson(fWrapper)
    }
}
