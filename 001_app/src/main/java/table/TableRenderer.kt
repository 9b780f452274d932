package table

/**
 * Renders a built table as text lines for the log: each column as wide as its widest cell plus
 * padding, cells aligned by their style (the cell's own over its section's over the table's),
 * borders of '-', '|' and '+' unless the table style hides them. Text styles (bold, italic,
 * underlined) are not drawn. Spans are taken as 1.
 */
object TableRenderer {

    fun render(table: Table): String {
        val rows = table.sections.flatMap { section ->
            section.rows.map { row -> row.cells.map { it to (it.style?.over(section.cellStyle?.over(table.cellStyle)) ?: section.cellStyle?.over(table.cellStyle) ?: table.cellStyle ?: CellStyle()) } }
        }
        if (rows.isEmpty()) {
            return ""
        }
        val columns = rows.maxOf { it.size }
        val widths = IntArray(columns)
        for (row in rows) {
            row.forEachIndexed { index, (cell, style) ->
                widths[index] = maxOf(widths[index], (style.paddingLeft ?: 0) + cell.content.codePointCount + (style.paddingRight ?: 0))
            }
        }
        val bordered = table.tableStyle?.visibility != Visibility.Hidden
        val separator = widths.joinToString("+", "+", "+") { "-".repeat(it) }
        val lines = ArrayList<String>()
        if (bordered) lines.add(separator)
        for (row in rows) {
            val text = (0 until columns).joinToString(if (bordered) "|" else "", if (bordered) "|" else "", if (bordered) "|" else "") { index ->
                val entry = row.getOrNull(index)
                if (entry == null) " ".repeat(widths[index]) else pad(entry.first.content, entry.second, widths[index])
            }
            lines.add(text)
            if (bordered) lines.add(separator)
        }
        return lines.joinToString("\n")
    }

    private fun pad(content: String, style: CellStyle, width: Int): String {
        val left = style.paddingLeft ?: 0
        val right = style.paddingRight ?: 0
        val free = width - left - right - content.codePointCount
        val before = when (style.alignment?.horizontal ?: 0) {
            0 -> 0
            1 -> free / 2
            else -> free
        }
        return " ".repeat(left + before) + content + " ".repeat(free - before + right)
    }
}
