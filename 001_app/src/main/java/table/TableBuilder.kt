package table

/**
 * The table { } block: the table's style, the cell style of all its cells, and its header, body
 * and footer.
 */
interface TableScope {
    fun style(content: VisibilityFlag.() -> Unit)
    fun cellStyle(content: CellStyleSetter.() -> Unit)
    fun header(content: SectionScope.() -> Unit)
    fun body(content: SectionScope.() -> Unit)
    fun footer(content: SectionScope.() -> Unit)
}

/**
 * A header { }, body { } or footer { } block: its cell style and its rows.
 */
interface SectionScope {
    fun cellStyle(content: CellStyleSetter.() -> Unit)
    fun row(content: RowScope.() -> Unit)

    /**
     * A row of plain cells, one per value.
     */
    fun dataRow(vararg values: Any?)
}

/**
 * A row { } block: its cells, each with its own style.
 */
interface RowScope {
    fun cell(value: Any?, content: CellStyleSetter.() -> Unit = {})
}

internal class TableBuilder : TableScope {
    private val tableStyle = CellStyleBuilder()
    private val cellStyle = CellStyleBuilder()
    private var header: Section? = null
    private var body: Section? = null
    private var footer: Section? = null

    override fun style(content: VisibilityFlag.() -> Unit) {
        tableStyle.content()
    }

    override fun cellStyle(content: CellStyleSetter.() -> Unit) {
        cellStyle.content()
    }

    override fun header(content: SectionScope.() -> Unit) {
        header = SectionBuilder().apply(content).build()
    }

    override fun body(content: SectionScope.() -> Unit) {
        body = SectionBuilder().apply(content).build()
    }

    override fun footer(content: SectionScope.() -> Unit) {
        footer = SectionBuilder().apply(content).build()
    }

    fun build(): Table = Table(header, body, footer, cellStyle.style(), tableStyle.visibility?.let { TableStyle(it) })
}

private class SectionBuilder : SectionScope {
    private val cellStyle = CellStyleBuilder()
    private val rows = ArrayList<Row>()

    override fun cellStyle(content: CellStyleSetter.() -> Unit) {
        cellStyle.content()
    }

    override fun row(content: RowScope.() -> Unit) {
        rows.add(RowBuilder().apply(content).build())
    }

    override fun dataRow(vararg values: Any?) {
        rows.add(Row(values.map { StyledCellBuilder(it).build() }))
    }

    fun build() = Section(rows.toList(), cellStyle.style())
}

private class RowBuilder : RowScope {
    private val cells = ArrayList<Cell>()

    override fun cell(value: Any?, content: CellStyleSetter.() -> Unit) {
        val builder = CellStyleBuilder().apply(content)
        cells.add(cell(text = value?.toString().orEmpty()) { setStyle(builder.style()) })
    }

    fun build() = Row(cells.toList())
}
