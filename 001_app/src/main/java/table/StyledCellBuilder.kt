/*
 * Builds a single-span Cell from any value while forwarding style and visibility calls to a
 * CellStyleBuilder, whose style is attached at build.
 */
package table

internal class StyledCellBuilder private constructor(private val value: Any?, cellStyleBuilder: CellStyleBuilder) : CellStyleSetter by cellStyleBuilder, VisibilityFlag by cellStyleBuilder {

    val columnSpan = 1

    val rowSpan = 1

    private val delegate = cellStyleBuilder

    constructor(value: Any?) : this(value, CellStyleBuilder())

    fun build(): Cell {
        // A null value becomes an empty string here, whereas CellBuilder would render it as
        // "null".
        val content = value?.toString().orEmpty()
        val delegate = this@StyledCellBuilder.delegate
        return cell(text = content) {
            setColumnSpan(columnSpan)
            setRowSpan(rowSpan)
            setStyle(delegate.style())
        }
    }
}
