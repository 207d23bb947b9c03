/*
 * Binds a list of DataModel1 items to grid cells, loading each item's title image with Glide and
 * styling the cell from its savedKey flag. The host activity sets dataListItems and then notifies
 * the adapter. It also supplies the two callbacks: one runs when a whole cell is tapped and one
 * when the cell's saved button is tapped.
 */
package monsters.child.devise3

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class SkinDataAdapter(
    private val openClick: (DataModel1) -> Unit,
    val changeFaveStatus: (DataModel1) -> Unit,
) : RecyclerView.Adapter<SkinDataAdapter.SkinDataVH>() {

    /**
     * The host replaces this list as a whole. It stays empty, so no cells are shown, until the
     * first reload.
     */
    var dataListItems = emptyList<DataModel1>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SkinDataVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.skindataitem, parent, false)
        )


    override fun getItemCount() = dataListItems.size


    override fun onBindViewHolder(holder: SkinDataVH, position: Int) {
        holder.setSkinData(dataListItems[position])
        // Set again on every bind, because a recycled holder would otherwise keep the click target
        // of its previous item.
        holder.itemView.setOnClickListener { openClick(dataListItems[position]) }
    }


    inner class SkinDataVH(private val pView: View) : RecyclerView.ViewHolder(pView) {
        @SuppressLint("UseCompatLoadingForDrawables")
        fun setSkinData(dm: DataModel1) {
            // Captures the item bound now; a later bind of this holder replaces the listener.
            pView.findViewById<ImageButton>(R.id.skindataitemcheckbttn).setOnClickListener {
                changeFaveStatus(dm)
            }
            Glide.with(pView.context).load(dm.titleImagePath)
                .into(pView.findViewById<ImageView>(R.id.skindataitem_image))


            // The icon and the cell background both follow savedKey, so after a toggle the new
            // look appears only when the host reloads and rebinds.
            pView.findViewById<ImageButton>(R.id.skindataitemcheckbttn).background =
                ContextCompat.getDrawable(
                    pView.context, if (dm.savedKey) R.drawable.ic_faved else R.drawable.ic_gene
                )
            pView.background = ContextCompat.getDrawable(
                pView.context, if (dm.savedKey) R.drawable.background_selected1
                else R.drawable.plain_background
            )
        }
    }

}
