/*
 * Robolectric tests of the skin catalogue: Downward's grid and tabs, the SomeMoreFragment detail
 * over it, and what its buttons write to the store, the gallery and the external files folder.
 * Every test reads the shared store through rows() and waits with waitFor, because store writes
 * land after the taps that start them. openDetail needs a loaded grid, so tests call openCatalogue
 * first. Views are checked by the drawable resource ids their backgrounds were created from, as
 * the shadows record them.
 */
package monsters.child.devise3

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import monsters.child.devise3.databinding.AnimationFragBinding
import monsters.child.devise3.databinding.SingleActivityBinding
import monsters.child.devise3.databinding.SkindataitemBinding
import monsters.child.devise3.databinding.SomeMorefragBinding
import monsters.child.devise3.internalstore.Falanga4
import monsters.child.devise3.tripak.CommonExtensions
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    /**
     * The runner's application for this test; strings, colours, assets, the content resolver and
     * granted permissions are all read or set through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Lets the main looper run (the store works on other threads) until [done] holds; with
     * [idleMain] false, only checks [done] again and again, so that the main looper stands still.
     */
    private fun waitFor(idleMain: Boolean = true, done: () -> Boolean) {
        // Ten seconds of wall time; a condition that never comes true fails with "timed out"
        // instead of hanging the run.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // With idleMain false the loop only spins on done(), so nothing posted to the main
            // thread runs until the caller idles again.
            if (idleMain) {
                // The main looper is paused under Robolectric, so its clock is moved 10 ms at a
                // time to run due tasks, and the sleep gives other threads real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
        }
    }

    /**
     * Reads the store synchronously and sorts by modelId, so rows()[i] is the row with id i
     * whatever order the dao returns.
     */
    private fun rows() = runBlocking { Falanga4.dao.getAll() }.sortedBy { it.modelId }
    private fun Downward.grid() = findViewById<RecyclerView>(R.id.datamodels_list)
    /**
     * Loaded means the overlay view is gone from the hierarchy and the grid has laid out one child
     * for each of the three seeded rows.
     */
    private fun Downward.loaded() = findViewById<View>(R.id.animatedtext) == null && grid().childCount == 3
    private fun Downward.tabColour(id: Int) = findViewById<TextView>(id).currentTextColor
    /**
     * Resolves a colour resource to the int that currentTextColor reports, so tab colours compare
     * directly.
     */
    private fun colour(id: Int) = ContextCompat.getColor(app, id)

    /** Downward as an owned subscription opens it, once its loading overlay is gone. */
    private fun openCatalogue(): Downward {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the wait for the grid.
        val catalogue = Robolectric.buildActivity(Downward::class.java).setup().get()
        waitFor { catalogue.loaded() }
        return catalogue
    }

    /** Taps the grid's first cell; the detail opens over the grid. */
    private fun Downward.openDetail(): View {
        // The click posts a fragment transaction; idling the main looper commits it, after which
        // exactly one back-stack entry and one detail fragment must exist, or single() fails.
        grid().getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, supportFragmentManager.backStackEntryCount)
        return supportFragmentManager.fragments.filterIsInstance<SomeMoreFragment>().single().requireView()
    }

    /**
     * The shadow records which drawable resource a background was created from, so a state change
     * is checked as a resource id rather than as pixels.
     */
    private fun View.drawnFrom() = shadowOf(background).createdFromResId
    /**
     * Text of the latest toast, or null if none has been shown in this test.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun firstStartSeedsTheStoreShowsLoadingThenTheGrid() {
        val catalogue = Robolectric.buildActivity(Downward::class.java).setup().get()
        val loading = { catalogue.findViewById<TextView>(R.id.animatedtext)?.text }
        // The loading word appears only once the overlay is up, and by then the store already
        // holds its three rows.
        waitFor { loading().toString() == app.getString(R.string.mloading) }
        assertEquals(listOf(0, 1, 2), rows().map { it.modelId })
        // Row i pairs the i-th file of the barndoor and drossy asset folders; zip stops at the
        // shorter list, so equality with three rows means that folder has exactly three files.
        val titles = app.assets.list("barndoor")!!.toList()
        val skins = app.assets.list("drossy")!!.toList()
        assertEquals(titles.zip(skins), rows().map { it.modelTitleImage to it.modelFiledImage })
        // The title path is a full android_asset URL, while the skin path stays relative to the
        // assets root, the form assets.open takes in later tests.
        assertEquals("file:///android_asset/barndoor/${titles[1]}", rows()[1].titleImagePath)
        assertEquals("drossy/${skins[1]}", rows()[1].filedImagePath)

        // One dot every 500 ms, the image mirrored on each, for six ticks; then the overlay goes.
        val image = catalogue.findViewById<ImageView>(R.id.animation_image)
        val seen = mutableListOf<String>()
        // 80 steps of 50 ms cover 4 s of main-looper time, enough for six 500 ms ticks; only
        // changed text/scale pairs are kept, so each tick adds one entry.
        repeat(80) {
            val now = "${loading()} ${image.scaleX}"
            if (seen.lastOrNull() != now) seen += now
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val word = app.getString(R.string.mloading)
        // Tick n shows the word plus n dots, with scaleX 1 for even n and -1 for odd, so tick 3 is
        // the word, three dots and -1.0; after the overlay is removed loading() gives null while
        // scaleX keeps tick 5's -1.
        assertEquals((0..5).map { "$word${".".repeat(it)} ${if (it % 2 == 0) 1F else -1F}" } + "null -1.0", seen)
        waitFor { catalogue.loaded() }
        // The grid lays its cells out in two columns.
        assertEquals(2, (catalogue.grid().layoutManager as GridLayoutManager).spanCount)
        // The adapter holds the same rows as the store, in id order.
        assertEquals(rows(), catalogue.dataAdapter.dataListItems)

        // Opening the catalogue a second time must not seed again: the store still has three rows.
        openCatalogue()
        assertEquals(3, rows().size)
    }

    @Test
    fun loadingAndDetailOutliveTheBackgroundAndRotation() {
        // Paused and stopped before loading ends, the activity still removes its overlay once
        // loading finishes.
        val stopped = Robolectric.buildActivity(Downward::class.java).setup().pause().stop().get()
        waitFor { stopped.findViewById<View>(R.id.animatedtext) == null }
        // recreate() destroys and rebuilds the activity as a configuration change does; the new
        // instance must still reach the loaded grid.
        val rotated = Robolectric.buildActivity(Downward::class.java).setup().recreate()
        waitFor { rotated.get().loaded() }
        // The detail's saved toggle is tapped, then the activity is rebuilt again, and the
        // restored detail fragment must still draw the selected frame.
        rotated.get().openDetail().findViewById<View>(R.id.fargemntskin_checkedbttn).performClick()
        val detail = rotated.recreate().get().supportFragmentManager.fragments.filterIsInstance<SomeMoreFragment>().single()
        assertEquals(R.drawable.background_selected1, detail.requireView().findViewById<View>(R.id.image_fragment_frame).drawnFrom())
    }

    @Test
    fun cellButtonSavesAndTheTabsFilter() {
        val catalogue = openCatalogue()
        val cell = { i: Int -> catalogue.grid().getChildAt(i) }
        // Cell images arrive after layout, so all three are awaited before any background is
        // compared.
        waitFor { (0..2).all { cell(it).findViewById<ImageView>(R.id.skindataitem_image).drawable != null } }
        val button = { i: Int -> cell(i).findViewById<View>(R.id.skindataitemcheckbttn) }
        // An unsaved cell has the plain background and the ic_gene button.
        assertEquals(listOf(R.drawable.plain_background, R.drawable.ic_gene), listOf(cell(1).drawnFrom(), button(1).drawnFrom()))
        button(1).performClick()
        // The store write and the redrawn button both land after the click, so they are awaited
        // together; only then is the cell background checked.
        waitFor { rows()[1].savedKey && button(1).drawnFrom() == R.drawable.ic_faved }
        assertEquals(R.drawable.background_selected1, cell(1).drawnFrom())
        // Only row 1 changed; the other two stay unsaved.
        assertEquals(listOf(false, true, false), rows().map { it.savedKey })

        // oooooo2 filters to saved rows, leaving one cell for row 1; the active tab turns white
        // and the other takes menu_color2.
        catalogue.findViewById<View>(R.id.oooooo2).performClick()
        waitFor { catalogue.grid().adapter!!.itemCount == 1 }
        assertEquals(1, catalogue.dataAdapter.dataListItems.single().modelId)
        assertEquals(colour(R.color.white), catalogue.tabColour(R.id.oooooo2))
        assertEquals(colour(R.color.menu_color2), catalogue.tabColour(R.id.uuuu1))

        // uuuu1 brings back all three rows and swaps the tab colours back.
        catalogue.findViewById<View>(R.id.uuuu1).performClick()
        waitFor { catalogue.grid().adapter!!.itemCount == 3 }
        assertEquals(colour(R.color.white), catalogue.tabColour(R.id.uuuu1))
        assertEquals(colour(R.color.menu_color2), catalogue.tabColour(R.id.oooooo2))

        // Back in the saved tab, unsaving its only cell empties the list and leaves no row saved
        // in the store.
        catalogue.findViewById<View>(R.id.oooooo2).performClick()
        waitFor { catalogue.grid().childCount == 1 }
        button(0).performClick()
        waitFor { catalogue.grid().adapter!!.itemCount == 0 }
        assertEquals(listOf(false, false, false), rows().map { it.savedKey })
    }

    @Test
    fun detailShowsTheSkinAndTogglesSaved() {
        val catalogue = openCatalogue()
        val detail = catalogue.openDetail()
        // The skin image loads after the fragment shows, so it is awaited before the frame and
        // button are checked.
        waitFor { detail.findViewById<ImageView>(R.id.frgamentSkinImage).drawable != null }
        val frame = detail.findViewById<View>(R.id.image_fragment_frame)
        val button = detail.findViewById<View>(R.id.fargemntskin_checkedbttn)
        assertEquals(listOf(R.drawable.plain_background, R.drawable.ic_gene), listOf(frame.drawnFrom(), button.drawnFrom()))

        // Frame and button change at once on the click, while the store row and the grid adapter's
        // copy change later, hence the waits.
        button.performClick()
        assertEquals(listOf(R.drawable.background_selected1, R.drawable.ic_faved), listOf(frame.drawnFrom(), button.drawnFrom()))
        waitFor { rows()[0].savedKey && catalogue.dataAdapter.dataListItems[0].savedKey }
        button.performClick()
        assertEquals(listOf(R.drawable.plain_background, R.drawable.ic_gene), listOf(frame.drawnFrom(), button.drawnFrom()))
        waitFor { !rows()[0].savedKey && !catalogue.dataAdapter.dataListItems[0].savedKey }
    }

    @Test
    fun saveToGalleryAsksForAccessThenCopiesTheSkin() {
        val catalogue = openCatalogue()
        val top = catalogue.openDetail().findViewById<View>(R.id.fragment_buttontop)
        // Taps save-to-gallery and checks that only WRITE_EXTERNAL_STORAGE was requested. For a
        // granted answer the grant is made first, then the answer goes to the activity with the
        // request's own code.
        val answer = { result: Int ->
            top.performClick()
            val asked = shadowOf(catalogue).lastRequestedPermission
            assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
            if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
            // answered as the system answers a permission request
            shadowOf(catalogue).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        }
        // A denial shows bottom_permsstring and inserts nothing into MediaStore.
        answer(PERMISSION_DENIED)
        assertEquals(app.getString(R.string.bottom_permsstring), toast())
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())

        val saved = ByteArrayOutputStream()
        // The shadow resolver's first insert answers with the images collection URI plus /1, so
        // registering that URI captures the bytes the app writes.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        answer(PERMISSION_GRANTED)
        // Exactly one image row is inserted, named after the skin file with a PNG MIME type, and
        // the written bytes equal the asset; the iiin_093o toast confirms it.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        val skin = rows()[0].modelFiledImage
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals(skin, insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertArrayEquals(app.assets.open("drossy/$skin").readBytes(), saved.toByteArray())
        assertEquals(app.getString(R.string.iiin_093o), toast())
    }

    @Test
    fun exportBuildsTheSkinPackThenOpensItInTheGame() {
        // Granted up front, so the export goes ahead without a permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val catalogue = openCatalogue()
        val dir = app.getExternalFilesDir(null)!!
        // Built packs are the .mcpack files directly inside the app's external files folder.
        val packs = { dir.listFiles()!!.filter { it.name.endsWith(".mcpack") } }
        val buildFolder = File(dir, CommonExtensions.packFolderName)
        // leaving the detail while its pack is built (begun once its folder is there): the build
        // still ends, and nothing crashes (the host only prints a crash, so it is caught here)
        val crashes = mutableListOf<Throwable>()
        val host = Thread.currentThread().uncaughtExceptionHandler
        // Crashes on this thread are collected instead of printed; the finally restores the host's
        // handler for later tests.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            catalogue.openDetail().findViewById<View>(R.id.frgament_buttonbottom).performClick()
            // With the main looper still, the detail stays shown until the build has created its
            // folder, and only then is it left with back.
            waitFor(idleMain = false) { buildFolder.exists() }
            catalogue.onBackPressed()
            waitFor { packs().isNotEmpty() || crashes.isNotEmpty() }
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = host
        }
        assertEquals(listOf<Throwable>(), crashes)
        // Packs present now are subtracted later, so the next build's pack is found by difference.
        val left = packs()
        val detail = catalogue.openDetail()
        val bottom = detail.findViewById<Button>(R.id.frgament_buttonbottom)
        // During the build the button reads labuda, and it turns to balumba once the pack is done.
        bottom.performClick()
        assertEquals(app.getString(R.string.labuda), bottom.text)
        // while the pack is built, only the build button is off
        assertEquals(listOf(false, true), listOf(bottom, detail.findViewById<View>(R.id.fragment_buttontop)).map { it.isClickable })
        waitFor { bottom.text == app.getString(R.string.balumba) }

        val skin = rows()[0].modelFiledImage
        val pack = (packs() - left).single()
        // Reads every zip entry into a name-to-bytes map; the names are compared as plain file
        // names, so all three entries lie at the zip's root.
        val files = ZipFile(pack).use { zip -> zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes() } }
        assertEquals(setOf(skin, "manifest.json", "skins.json"), files.keys)
        assertArrayEquals(app.assets.open("drossy/$skin").readBytes(), files[skin])
        val manifest = JSONObject(String(files.getValue("manifest.json")))
        // manifest.json carries format_version 1, one skin_pack module and a header named after
        // the skin file.
        assertEquals(1, manifest.getInt("format_version"))
        val header = manifest.getJSONObject("header")
        val module = manifest.getJSONArray("modules").getJSONObject(0)
        assertEquals(1, manifest.getJSONArray("modules").length())
        assertEquals(skin, header.getString("name"))
        assertEquals("skin_pack", module.getString("type"))
        // Header and module both carry version [1,0,0] but distinct uuids.
        assertEquals(listOf("[1,0,0]", "[1,0,0]"), listOf(header, module).map { it.getJSONArray("version").toString() })
        assertNotEquals(header.getString("uuid"), module.getString("uuid"))
        val skins = JSONObject(String(files.getValue("skins.json")))
        assertTrue(skins.has("serialize_name") && skins.has("localization_name"))
        val entry = skins.getJSONArray("skins").getJSONObject(0)
        assertEquals(1, skins.getJSONArray("skins").length())
        // The single skin entry uses the skin file as texture with the humanoid custom geometry.
        assertEquals(listOf(skin, "geometry.humanoid.custom"), listOf(entry.getString("texture"), entry.getString("geometry")))

        // A click on a built pack starts a view intent for a content URI of the app's provider,
        // sent to the game package with read access granted.
        bottom.performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertTrue(open.data.toString().startsWith("content://monsters.child.devise3.limpopo/"))
        assertEquals("com.mojang.minecraftpe", open.`package`)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // With activity checks on, the game intent has no handler here; only the store page at
        // mg_ui87t resolves, through the entry registered below, and the app starts that instead.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.mg_ui87t)))
        shadowOf(app.packageManager).addResolveInfoForIntent(store,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Page" } })
        shadowOf(app).checkActivities(true)
        bottom.performClick()
        assertEquals(store.data, shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun viewBindingsBindTheirLayouts() {
        // An AppCompat-themed context lets the layouts inflate without an activity.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_AppCompat))
        // Asserts that each view found by id under root is the very instance the binding field
        // holds.
        fun same(root: View, vararg views: Pair<Int, View>) = views.forEach { (id, view) -> assertSame(root.findViewById(id), view) }
        val single = SingleActivityBinding.inflate(inflater)
        // The binding's root is itself the main_fraimy view.
        assertSame(single.root, single.mainFraimy)
        same(single.root, R.id.main_fraimy to single.mainFraimy, R.id.menu_barr to single.menuBarr,
            R.id.uuuu1 to single.uuuu1, R.id.oooooo2 to single.oooooo2, R.id.datamodels_list to single.datamodelsList)
        val animation = AnimationFragBinding.inflate(inflater)
        same(animation.root, R.id.animatedtext to animation.animatedtext, R.id.animation_image to animation.animationImage)
        val item = SkindataitemBinding.inflate(inflater)
        same(item.root, R.id.skindataitem_image to item.skindataitemImage, R.id.skindataitemcheckbttn to item.skindataitemcheckbttn)
        // The detail binding is made with bind on an already inflated view, covering the bind path
        // rather than inflate.
        val detail = SomeMorefragBinding.bind(inflater.inflate(R.layout.some_morefrag, null))
        same(detail.root, R.id.image_fragment_frame to detail.imageFragmentFrame, R.id.frgamentSkinImage to detail.frgamentSkinImage,
            R.id.fargemntskin_checkedbttn to detail.fargemntskinCheckedbttn, R.id.fragment_buttontop to detail.fragmentButtontop,
            R.id.frgament_buttonbottom to detail.frgamentButtonbottom)
    }
}
