/*
 * Base ribbon layout that inflates an icon-and-text binding into itself and shows the white icon
 * by default; subclasses then set the type, text resource and text colour.
 */
package ui.ribbon

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.widgets.ImageTextBinding
import com.cyvanor.fms.R

abstract class RibbonView(
    context: Context
) : ConstraintLayout(context) {
    
    /**
     * Must stay declared above the init block: Kotlin runs initializers in order, and
     * setRibbonType in init uses binding.
     */
    private val binding = ImageTextBinding.inflate(
        LayoutInflater.from(context), 
        this, 
        true
    )
    
    init {
        setRibbonType(defaultType)
    }
    
    fun setRibbonName(resId: Int) {
        binding.rightTextView.setText(resId)
    }
    
    fun setRibbonTextColor(colorResId: Int) {
        // The colour resource id is resolved to an actual colour value against this view's context
        // before it is set.
        binding.rightTextView.setTextColor(
            ContextCompat.getColor(context, colorResId)
        )
    }
    
    fun setRibbonType(type: RibbonType) {
        // The when is used as an expression, so a new RibbonType without a drawable branch fails
        // to compile.
        val imageRes = when (type) {
            RibbonType.RED -> R.drawable.ribbon_red
            RibbonType.YELLOW -> R.drawable.ribbon_yellow
            RibbonType.BLUE -> R.drawable.ribbon_blue
            RibbonType.GREEN -> R.drawable.ribbon_green
            RibbonType.WHITE -> R.drawable.ribbon_white
            RibbonType.BLACK -> R.drawable.ribbon_black
        }
        
        binding.leftIconImageView.setImageResource(imageRes)
    }
    
    enum class RibbonType {
        RED, YELLOW, BLUE, GREEN, WHITE, BLACK
    }
    
    companion object {
        private val defaultType = RibbonType.WHITE
    }
}
