package ui.ribbon

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.widgets.ImageTextBinding
import l2.RibbonIcons

abstract class RibbonView(
    context: Context
) : ConstraintLayout(context) {
    
    /**
     * Declared before the init block so the binding already exists when setRibbonType runs during
     * construction.
     */
    private val binding = ImageTextBinding.inflate(
        LayoutInflater.from(context), 
        this, 
        true
    )
    
    /**
     * Runs before subclass init blocks, so every ribbon starts with the white icon and subclasses
     * override it afterwards.
     */
    init {
        setRibbonType(defaultType)
    }
    
    fun setRibbonName(resId: Int) {
        binding.label.setText(resId)
    }
    
    fun setRibbonTextColor(colorResId: Int) {
        binding.label.setTextColor(
            ContextCompat.getColor(context, colorResId)
        )
    }
    
    fun setRibbonType(type: RibbonType) {
        // The when is exhaustive, so a new RibbonType value needs a matching icon here.
        val imageRes = when (type) {
            RibbonType.RED -> RibbonIcons.RED
            RibbonType.YELLOW -> RibbonIcons.YELLOW
            RibbonType.BLUE -> RibbonIcons.BLUE
            RibbonType.GREEN -> RibbonIcons.GREEN
            RibbonType.WHITE -> RibbonIcons.WHITE
            RibbonType.BLACK -> RibbonIcons.BLACK
        }
        
        binding.image.setImageResource(imageRes)
    }
    
    enum class RibbonType {
        RED, YELLOW, BLUE, GREEN, WHITE, BLACK
    }
    
    companion object {
        private val defaultType = RibbonType.WHITE
    }
}
