package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.cyvanor.fms.R
import events.ActionResultEvent

/**
 * Rows of ActionsStatusActivity: one action result each, its title above its result. The result
 * message, when the action gave one, follows the result.
 */
class ActionStatusAdapter(context: Context, events: List<ActionResultEvent>) :
    ArrayAdapter<ActionResultEvent>(context, R.layout.item_action_status, events) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_action_status, parent, false)
        val event = getItem(position)
        view.findViewById<TextView>(R.id.action_status_title).text = event?.title
        view.findViewById<TextView>(R.id.action_status_subtitle).text =
            if (event?.id.isNullOrEmpty()) event?.subtitle else "${event?.subtitle}: ${event?.id}"
        return view
    }
}
