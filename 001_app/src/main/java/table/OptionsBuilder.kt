package table

/**
 * Collects optional table options and turns them into an Options only when at least one was given.
 */
internal class OptionsBuilder : StyleHolder {
    var enabled: Boolean? = null
        private set

    var style: TableStyle? = null
        private set

    override fun setStyle(style: TableStyle?) {
        this.style = style
    }

    fun build(): Options? {
        // With neither enabled nor style set there is nothing to apply, so null is returned
        // instead of an empty Options.
        if (enabled == null && style == null) {
            return null
        }
        return options {
            setEnabled(enabled)
            setStyle(style)
        }
    }
}
