/*
 * Shows one DataModel1 item and lets the user mark it saved, copy its image into the device
 * gallery, or build a pack archive and hand it to another app. onViewCreated loads the picture,
 * paints the saved state and wires two buttons through bindButtons. bindButtons runs the chosen
 * action at once when storage write permission is held; otherwise it parks the action in
 * pendingAction until onRequestPermissionsResult reports a grant. The bottom button first runs
 * buildSkinPack, which writes the image and two JSON files off the main thread and stores the
 * archive in newMcpack. It then rebinds the same button to openSkinPack.
 */
package monsters.child.devise3

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import monsters.child.devise3.internalstore.Falanga4
import monsters.child.devise3.tripak.CommonExtensions.createPackZip
import monsters.child.devise3.tripak.CommonExtensions.createNewFileDir
import monsters.child.devise3.tripak.CommonExtensions.makeBottomMessage
import monsters.child.devise3.tripak.CommonExtensions.mfJSON
import monsters.child.devise3.tripak.CommonExtensions.gamePackageName
import monsters.child.devise3.tripak.CommonExtensions.skJson

class SomeMoreFragment() : Fragment(R.layout.some_morefrag) {

    /**
     * Secondary constructor for callers; the model goes only into the arguments bundle, so it must
     * be Serializable for m to read it back.
     */
    constructor(m: DataModel1) : this() {
        arguments = bundleOf("m" to m)
    }

    // Kept in the arguments, so the host can re-create the fragment after a rotation or restore.
    private val m by lazy { requireArguments().getSerializable("m") as DataModel1 }

    /**
     * Null until buildSkinPack finishes; openSkinPack does nothing while it is null.
     */
    private var newMcpack: File? = null

    /**
     * Holds the action waiting on the permission answer; it keeps only the last button tapped, so
     * a second tap before the answer replaces the first.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Pairs the permission list with request code 4063, which onRequestPermissionsResult matches
     * so that results of other requests are ignored.
     */
    private val permissionsPair = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    ) to 4063


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(requireContext())
            .load(m.titleImagePath)
            .into(requireView().findViewById<ImageView>(R.id.frgamentSkinImage))
        // The frame background and the button icon both mirror savedKey; the click handler below
        // makes the same choice again after each toggle.
        requireView().findViewById<RelativeLayout>(R.id.image_fragment_frame).background =
            if (m.savedKey) {
                ContextCompat.getDrawable(requireContext(), R.drawable.background_selected1)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.plain_background)
            }
        val savedButton = requireView().findViewById<ImageButton>(R.id.fargemntskin_checkedbttn)
        savedButton.background = if (m.savedKey) ContextCompat.getDrawable(
            savedButton.context, R.drawable.ic_faved
        ) else ContextCompat.getDrawable(savedButton.context, R.drawable.ic_gene)

        savedButton.setOnClickListener {
            (activity as Downward).changeSavedStatus(m.copy())
            m.savedKey = !m.savedKey
            requireView().findViewById<RelativeLayout>(R.id.image_fragment_frame).background =
                if (m.savedKey) {
                    ContextCompat.getDrawable(savedButton.context, R.drawable.background_selected1)
                } else {
                    ContextCompat.getDrawable(savedButton.context, R.drawable.plain_background)
                }
            savedButton.background = if (m.savedKey) ContextCompat.getDrawable(
                savedButton.context, R.drawable.ic_faved
            ) else ContextCompat.getDrawable(savedButton.context, R.drawable.ic_gene)
        }
        // The top button copies the image to the gallery; the bottom button builds the pack.
        bindButtons(::saveToGallery, ::buildSkinPack)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionsPair.second) {
            // An empty grantResults, as when the dialog is dismissed, counts as denied and shows
            // the message.
            if (anyGranted(grantResults)) {
                pendingAction?.let { it() }
            } else {
                requireContext().makeBottomMessage(
                    getString(
                        R.string
                            .bottom_permsstring
                    )
                )
            }
        }
    }

    private fun bindButtons(callbackButton1: () -> Unit, callbackButton2: () -> Unit) {
        requireView().findViewById<AppCompatButton>(R.id.fragment_buttontop).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                callbackButton1()
            } else {
                requestPermissions(permissionsPair.first, permissionsPair.second)
                // Stored to run from onRequestPermissionsResult once the user answers; that answer
                // arrives later, so setting it after the request still comes first.
                pendingAction = callbackButton1
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.frgament_buttonbottom).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                callbackButton2()
            } else {
                requestPermissions(permissionsPair.first, permissionsPair.second)
                pendingAction = callbackButton2
            }
        }


    }

    /**
     * If MediaStore gives no URI or no stream, nothing is written and no message is shown.
     */
    private fun saveToGallery() {
        val newuri: Uri? = obtainUri(m)
        val outstream: OutputStream? = newuri?.let { requireContext().contentResolver.openOutputStream(it) }
        if (outstream != null) {
            outstream.use { cOut ->
                requireContext().assets.open(
                    "${Falanga4.exportPack}${m.modelFiledImage}"
                )
                    .use { inputStream ->
                        inputStream.copyTo(cOut)
                        // Shown only after the copy returns without throwing.
                        requireContext().makeBottomMessage((getString(R.string.iiin_093o)))
                    }
            }
        }
    }

    private fun buildSkinPack() {
        requireView().findViewById<AppCompatButton>(R.id.frgament_buttonbottom).text =
            getString(R.string.labuda)
        // The build button stops taking clicks while the pack is built; it is turned on again below.
        requireView().findViewById<AppCompatButton>(R.id.frgament_buttonbottom).isClickable =
            false

        // The context is taken here: the user may leave the screen while the pack is built.
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Assigned on the IO thread; openSkinPack reads it later on the main thread.
                newMcpack = createSkinPack(context)
                // Waits a further 2943 ms after the build before the button switches to its open
                // action.
                delay(2943)
                withContext(Dispatchers.Main) {
                    requireView().findViewById<AppCompatButton>(R.id.frgament_buttonbottom).text =
                        getString(R.string.balumba)
                    requireView().findViewById<AppCompatButton>(R.id.frgament_buttonbottom).isClickable =
                        true
                    // Replaces the build listener set in bindButtons, so later taps open the pack
                    // instead of building it again, and they skip the permission check.
                    requireView().findViewById<AppCompatButton>(R.id.frgament_buttonbottom).setOnClickListener {
                        openSkinPack()
                    }
                }
            }
        }

    }

    fun openSkinPack() {

        if (newMcpack != null) {
            // The authority is the app's package name plus ".limpopo"; it has to match a
            // FileProvider declared for the app, or getUriForFile throws.
            val newFileUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.limpopo",
                newMcpack!!
            )

            // The intent is limited to gamePackageName and grants read access to the content URI,
            // so only that app is asked to open the archive.
            val openIntent = Intent(Intent.ACTION_VIEW, newFileUri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(gamePackageName)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            }
            try {
                startActivity(openIntent)
            } catch (e: Exception) {
                Intent(Intent.ACTION_VIEW).also {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.data = Uri.parse(getString(R.string.mg_ui87t))
                }.also { startActivity(it) }
            }
        }
    }

    suspend fun createSkinPack(context: Context): File {
        // All three files go into the folder from createNewFileDir, and the archive is built from
        // them.
        val fileFolder = context.createNewFileDir()

        val zipImage = File(fileFolder, m.modelFiledImage)
        // createNewFile returns false when the file exists; the FileOutputStream below truncates
        // it, so a rebuild overwrites the old contents.
        zipImage.createNewFile()

        // Reads from filedImagePath but names the copy modelFiledImage, the same name both JSON
        // builders receive.
        context.assets.open(m.filedImagePath).use { input ->
            FileOutputStream(zipImage).use { output ->
                input.copyTo(output)
            }
        }
        val manifestJson = File(fileFolder, "manifest.json")
        manifestJson.createNewFile()
        BufferedWriter(
            OutputStreamWriter(FileOutputStream(manifestJson), Charsets.UTF_8), DEFAULT_BUFFER_SIZE
        ).use { out ->

            out.write(mfJSON(m.modelFiledImage))
        }
        val skinsJson = File(fileFolder, "skins.json")
        skinsJson.createNewFile()

        BufferedWriter(
            OutputStreamWriter(FileOutputStream(skinsJson), Charsets.UTF_8), DEFAULT_BUFFER_SIZE
        ).use { out ->
            out.write(skJson(m.modelFiledImage))
        }

        // Packs the image and both JSON files; the result is kept in newMcpack.
        return context.createPackZip(zipImage, skinsJson, manifestJson)
    }

    private fun anyGranted(grantResults: IntArray): Boolean {
        // True when at least one entry is granted: [DENIED, GRANTED] gives true, and an empty
        // array gives false.
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            return true
        } else {
            return false
        }
    }

    private fun obtainUri(dmi: DataModel1): Uri? {
        val fileName = dmi.modelFiledImage
        val inputValues = ContentValues()
        // Each call inserts a new row; no existing entry with the same name is looked up.
        inputValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        inputValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")

        val contentResolver = requireContext().contentResolver
        // insert returns null when the row cannot be created, which saveToGallery treats as
        // nothing to write.
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inputValues)
    }
}
