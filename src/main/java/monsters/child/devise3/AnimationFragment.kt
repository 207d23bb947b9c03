/*
 * Shows a loading screen that first fills the Falanga4 store from two asset folder listings when
 * the store has no rows, and only then animates. Both steps run in one lifecycle coroutine, so the
 * animation starts only after that filling finishes. When the animation ends, the host activity,
 * cast to Downward, is told to hide the animations.
 */
package monsters.child.devise3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import monsters.child.devise3.internalstore.Falanga4

class AnimationFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.animation_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The animation looks up its views through requireView, so it can only start once the view
        // has been created.
        animStart()
    }

    private fun animStart(){
        var wait = 0
        val str = StringBuilder(getString(R.string.mloading))
        var scale = 1F
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Fill the store from the asset lists when it is still empty
                val store = Falanga4.dao.getAll()
                if(store.isEmpty()) {
                    val pics = context!!.assets.list(Falanga4.titlePack)!!
                    val names = context!!.assets.list(Falanga4.exportPack)
                    // Each picture name is paired with the export entry at the same index, and
                    // that index becomes the item's first field.
                    for (number in pics.indices) {
                        val name = pics[number]
                        val loc = names?.get(number) ?: ""
                        val item = DataModel1(number, name, loc)
                        Falanga4.dao.addItem(item)
                    }
                }
            }
            withContext(Dispatchers.Main){
                // The loop makes six passes of 500 ms (wait goes from 0 to 2500), showing the text
                // with zero to five added dots.
                while (wait < 3000){
                    requireView().findViewById<TextView>(R.id.animatedtext).text = str.toString()
                    requireView().findViewById<ImageView>(R.id.animation_image).scaleX = scale
                    str.append(".")
                    // Switching scaleX between 1 and -1 mirrors the image on each pass.
                    scale = if (scale==1F) -1F else 1F
                    delay(500)
                    wait+=500
                }
                (activity as Downward).hideAnimations()
            }
        }
    }

}
