/*
 * Shows stored items in a two-column grid with two tabs, one listing every item and one listing
 * only items whose savedKey is set. reloadList reads all rows from the DAO on the IO dispatcher,
 * filters them by activeTab on the main thread and pushes the result into the adapter. Tapping a
 * cell opens a detail overlay, and tapping its button flips savedKey, writes the item back and
 * reloads. An AnimationFragment overlay is added on first creation, and hideAnimations removes it.
 */
package monsters.child.devise3

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import monsters.child.devise3.internalstore.DataModelDao
import monsters.child.devise3.internalstore.Falanga4

class Downward : AppCompatActivity() {

    val dataModelDao: DataModelDao by lazy {
        Falanga4.dao
    }

    /**
     * false shows every item and true shows only saved ones; reloadList reads this flag each time
     * it runs.
     */
    var activeTab = false

    /**
     * Reuses an AnimationFragment the fragment manager already holds, such as one restored after
     * recreation, so hideAnimations removes the same instance that is on screen.
     */
    private val animationFragment : AnimationFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<AnimationFragment>().firstOrNull() ?: AnimationFragment()
    }

    lateinit var dataAdapter: SkinDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_activity)
        menuAdjustments()
        // After a rotation or restore the host brings back the overlay that was showing, if any.
        if (savedInstanceState == null) showAnimations()
        setViewContentItems()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the grid is refilled from the DAO each time the activity comes
        // back to the front.
        reloadList()
    }

    private fun setViewContentItems(){
        // The first callback handles a tap on a whole cell and the second a tap on its saved
        // button.
        dataAdapter = SkinDataAdapter(
            { showSomeMoreFragment(it)},
            { changeSavedStatus(it) }
        )
        findViewById<RecyclerView>(R.id.datamodels_list).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.datamodels_list).adapter = dataAdapter
    }


    private fun menuAdjustments() {
        // First tab: shows all items; its label turns white and the other tab's label is dimmed.
        findViewById<TextView>(R.id.uuuu1).setOnClickListener {
            findViewById<TextView>(R.id.oooooo2).setTextColor(ContextCompat.getColor(this, R.color.menu_color2))
            activeTab = false
            reloadList()
            findViewById<TextView>(R.id.uuuu1).setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        // Second tab: shows saved items only, with the label colours swapped the other way.
        findViewById<TextView>(R.id.oooooo2).setOnClickListener {
            activeTab = true
            findViewById<TextView>(R.id.oooooo2).setTextColor(ContextCompat.getColor(this, R.color.white))
            reloadList()
            findViewById<TextView>(R.id.uuuu1).setTextColor(ContextCompat.getColor(this, R.color.menu_color2))
        }
    }


    fun showAnimations() {
        supportFragmentManager.beginTransaction()
            .add(R.id.main_fraimy, animationFragment)
            .commit()
    }

    fun hideAnimations() {
        reloadList()
        // commitAllowingStateLoss lets the removal go through even if the activity's state has
        // already been saved.
        supportFragmentManager.beginTransaction().remove(animationFragment).commitAllowingStateLoss()
    }

    /**
     * Each detail overlay sits on top in the same container as the animation, and its back-stack
     * entry lets Back remove it.
     */
    fun showSomeMoreFragment(dm:DataModel1) {
        supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.main_fraimy, SomeMoreFragment(dm))
            .commit()
    }

    fun changeSavedStatus(dm:DataModel1) {
        lifecycleScope.launch {
            // Flipped on the main thread, where the adapter reads the item.
            dm.savedKey = !dm.savedKey
            // reloadList only launches a new coroutine, so calling it here still runs after
            // updateItem has returned.
            withContext(Dispatchers.IO) {
                dataModelDao.updateItem(dm)
                reloadList()
            }
        }
    }

    fun reloadList() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // For example, with three rows of which one is saved, the second tab shows 1 cell
                // and the first tab shows 3.
                val dataList = dataModelDao.getAll()
                withContext(Dispatchers.Main) {
                    if(activeTab){
                        dataAdapter.dataListItems = dataList.filter { it.savedKey }
                    } else{
                        dataAdapter.dataListItems = dataList
                    }
                    // Every cell is rebound, so a changed savedKey shows up in its icon and
                    // background.
                    dataAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
