package table

/**
 * Where a cell's text sits in its box: vertically (top, middle, bottom) and horizontally (left,
 * center, right).
 */
enum class Alignment(internal val vertical: Int, internal val horizontal: Int) {
    TopLeft(0, 0), TopCenter(0, 1), TopRight(0, 2),
    MiddleLeft(1, 0), MiddleCenter(1, 1), MiddleRight(1, 2),
    BottomLeft(2, 0), BottomCenter(2, 1), BottomRight(2, 2)
}

/**
 * Whether a table's borders are drawn (Visible: lines of '-', '|' and '+') or left out (Hidden:
 * cells separated by their padding only).
 */
enum class Visibility {
    Visible,
    Hidden
}

/**
 * How a cell's text is set: alignment, padding in characters, and the text styles (bold, italic,
 * underlined) a terminal may show. Unset (null) values are taken from the enclosing cell styles.
 */
data class CellStyle(
    val alignment: Alignment? = null,
    val paddingLeft: Int? = null,
    val paddingRight: Int? = null,
    val paddingTop: Int? = null,
    val paddingBottom: Int? = null,
    val bold: Boolean? = null,
    val italic: Boolean? = null,
    val underlined: Boolean? = null
) {
    /**
     * This style with the unset values taken from [base].
     */
    fun over(base: CellStyle?): CellStyle = if (base == null) this else CellStyle(
        alignment ?: base.alignment,
        paddingLeft ?: base.paddingLeft,
        paddingRight ?: base.paddingRight,
        paddingTop ?: base.paddingTop,
        paddingBottom ?: base.paddingBottom,
        bold ?: base.bold,
        italic ?: base.italic,
        underlined ?: base.underlined
    )
}

/**
 * A table's own style: whether its borders are drawn.
 */
data class TableStyle(val visibility: Visibility)

/**
 * Table options built by OptionsBuilder: whether the table is drawn at all, and its style.
 */
data class Options(val enabled: Boolean?, val style: TableStyle?)

/**
 * Receives a table style (OptionsBuilder).
 */
interface StyleHolder {
    fun setStyle(style: TableStyle?)
}

/**
 * The scope of [options]: what an Options value holds.
 */
class OptionsScope : StyleHolder {
    private var enabled: Boolean? = null
    private var style: TableStyle? = null

    fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
    }

    override fun setStyle(style: TableStyle?) {
        this.style = style
    }

    internal fun build() = Options(enabled, style)
}

fun options(content: OptionsScope.() -> Unit): Options = OptionsScope().apply(content).build()

/**
 * Builds one cell from its text (null becomes "null", see Cell.CellBuilder).
 */
fun cell(text: Any?, content: Cell.CellBuilder.() -> Unit = {}): Cell = Cell.CellBuilder(text).apply(content).build()

/**
 * The settable parts of a cell style, as the DSL's cellStyle { } and cell(value) { } blocks set them.
 */
interface CellStyleSetter {
    var alignment: Alignment?
    var paddingLeft: Int?
    var paddingRight: Int?
    var paddingTop: Int?
    var paddingBottom: Int?
    var bold: Boolean?
    var italic: Boolean?
    var underlined: Boolean?
}

/**
 * A table's border visibility as the DSL's style { } block sets it.
 */
interface VisibilityFlag {
    var visibility: Visibility?
}

/**
 * Collects a cell style (and a border visibility) set through the DSL; style() is null while
 * nothing was set.
 */
class CellStyleBuilder : CellStyleSetter, VisibilityFlag {
    override var alignment: Alignment? = null
    override var paddingLeft: Int? = null
    override var paddingRight: Int? = null
    override var paddingTop: Int? = null
    override var paddingBottom: Int? = null
    override var bold: Boolean? = null
    override var italic: Boolean? = null
    override var underlined: Boolean? = null
    override var visibility: Visibility? = null

    fun style(): CellStyle? {
        val style = CellStyle(alignment, paddingLeft, paddingRight, paddingTop, paddingBottom, bold, italic, underlined)
        return if (style == CellStyle()) null else style
    }
}

/**
 * One row of cells.
 */
class Row(val cells: List<Cell>)

/**
 * A group of rows (header, body or footer) with the cell style it gives its cells.
 */
class Section(val rows: List<Row>, val cellStyle: CellStyle?)

/**
 * A built table: its sections in order, the style all its cells start from, and its own style.
 */
class Table(
    val header: Section?,
    val body: Section?,
    val footer: Section?,
    val cellStyle: CellStyle?,
    val tableStyle: TableStyle?
) {
    val sections: List<Section>
        get() = listOfNotNull(header, body, footer)
}
