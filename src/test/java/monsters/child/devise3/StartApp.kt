/*
 * Dumps the launched screen's view tree to standard output and asserts nothing. start loads the
 * launcher class by name from the launch intent, so it follows whatever the manifest declares.
 * show then walks the window's views depth-first.
 */
package monsters.child.devise3

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): starts the manifest's MAIN/LAUNCHER activity as a phone's launcher does,
 * after the host has created the application from the manifest, lets the main looper run, and
 * prints each visible view's id name and text. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("${app.javaClass.simpleName} started ${type.simpleName}:")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // A view that is not VISIBLE returns before its children, so a hidden group's whole
        // subtree is left out.
        if (view.visibility != View.VISIBLE) return
        // App resource ids have 0x7f in their top byte; framework ids and NO_ID (-1, which fails >
        // 0) are skipped, so getResourceEntryName only sees app ids.
        if (view.id > 0 && view.id ushr 24 == 0x7f) {
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            println("  ${view.resources.getResourceEntryName(view.id)}: ${view.javaClass.simpleName}$text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
