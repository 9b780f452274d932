/*
 * Red ribbon shown only when the app's own versionName contains "-rc" in any case, so "2.1.0-RC1"
 * shows it while "2.1.0" or a null name hides it.
 */
package ui.ribbon

import android.content.Context
import com.cyvanor.fms.R

class RcRibbonView(
    context: Context
) : RibbonView(context) {
    
    /**
     * Runs after RibbonView's init, so red replaces the white default set there.
     */
    init {
        setRibbonType(RibbonType.RED)
        setRibbonName(R.string.rc_ribbon_name)
        setRibbonTextColor(R.color.rc_ribbon_text)
        setVisibility(if (hasReleaseCandidateSuffix()) VISIBLE else GONE)
    }
    
    private fun hasReleaseCandidateSuffix(): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName, 
            0
        )
        
        return packageInfo.versionName.orEmpty().contains(
            SUFFIX, 
            ignoreCase = true
        )
    }
    
    companion object {
        private const val SUFFIX = "-rc"
    }
}
