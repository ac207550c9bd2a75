/*
 * Shows the user's saved addresses as a list of cards. The caller pushes a whole new list through
 * replace, and each row holder fills its text from one address. Each row's set-default, edit and
 * delete buttons go to the three callbacks given to the adapter.
 */
package de.misavex.app.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import de.misavex.app.R

/**
 * Callbacks are supplied once at construction and handed to every bound row; the adapter never
 * changes an address itself.
 */
class AddressAdapter(
    private val onSetDefault: (UserAddress) -> Unit,
    private val onEdit: (UserAddress) -> Unit,
    private val onDelete: (UserAddress) -> Unit,
) : RecyclerView.Adapter<AddressAdapter.VH>() {

    private val items = mutableListOf<UserAddress>()

    /**
     * The elements are copied into items, so later changes to the passed list appear only after
     * the next replace. notifyDataSetChanged redraws every row because no diff is computed.
     */
    fun replace(addresses: List<UserAddress>) {
        items.clear()
        items.addAll(addresses)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], onSetDefault, onEdit, onDelete)
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val label: TextView = itemView.findViewById(R.id.addrLabel)
        private val defChip: TextView = itemView.findViewById(R.id.addrDefaultChip)
        private val name: TextView = itemView.findViewById(R.id.addrName)
        private val lines: TextView = itemView.findViewById(R.id.addrLines)
        private val setDefault: MaterialButton = itemView.findViewById(R.id.addrSetDefault)
        private val edit: MaterialButton = itemView.findViewById(R.id.addrEdit)
        private val delete: MaterialButton = itemView.findViewById(R.id.addrDelete)

        fun bind(
            a: UserAddress,
            onSetDefault: (UserAddress) -> Unit,
            onEdit: (UserAddress) -> Unit,
            onDelete: (UserAddress) -> Unit,
        ) {
            label.text = a.label
            // The chip and the set-default button are mutually exclusive: a default address shows
            // the chip and hides the button.
            defChip.visibility = if (a.isDefault) View.VISIBLE else View.GONE
            setDefault.visibility = if (a.isDefault) View.GONE else View.VISIBLE

            name.text = a.name
            // Builds a multi-line block, for example the street, then "12345 Town", then the
            // country. The phone becomes a fourth line only when it is not blank.
            lines.text = "${a.street}\n${a.zip} ${a.city}\n${a.country}" +
                if (a.phone.isNotBlank()) "\n${a.phone}" else ""

            // Listeners are set again on each bind because holders are recycled, so each click
            // reports the address currently shown.
            setDefault.setOnClickListener { onSetDefault(a) }
            edit.setOnClickListener { onEdit(a) }
            delete.setOnClickListener { onDelete(a) }
        }
    }
}
