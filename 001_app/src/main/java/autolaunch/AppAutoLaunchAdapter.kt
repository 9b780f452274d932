package autolaunch

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.AppAutoLaunchEntity
import app.ui.OnSelectListener
import app.ui.SelectableAppView
import app.network.PackageUtils
import com.cyvanor.fms.R

/**
 * One SelectableAppView per app of the auto-launch page: icon, name, and a star that is filled for
 * the app set to launch; the star answers only while the row is checkable. The list is read as
 * given, so the caller notifies after changing it.
 */
class AppAutoLaunchAdapter(
    private val apps: List<AppAutoLaunchEntity>,
    private val listener: AppAutoLaunchListener
) : RecyclerView.Adapter<AppAutoLaunchAdapter.AppViewHolder>() {

    class AppViewHolder(val view: SelectableAppView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(SelectableAppView(parent.context))

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        val view = holder.view
        val packageName = app.application.packageName
        view.setName(app.application.name)
        view.setIdentifier(packageName ?: "")
        // A row without a package is the "no apps" placeholder: no icon, no star.
        view.setIconVisibility(packageName != null)
        if (packageName != null) {
            val size = view.resources.getDimensionPixelSize(R.dimen.app_icon_size)
            view.setIcon(PackageUtils.getAppIcon(view.context, packageName, size))
        }
        view.setUnknownLabel(app.application.versionName ?: "")
        view.setState(app.isChecked)
        view.appClickable = app.isCheckable && packageName != null
        view.setOnSelectListener(object : OnSelectListener {
            override fun onSelect(selected: Boolean) = listener.onAppCheckedChanged(app, selected)
        })
    }

    override fun getItemCount(): Int = apps.size
}
