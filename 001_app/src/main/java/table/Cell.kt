/*
 * Immutable table cell holding text, column and row span and an optional style; the private
 * constructor is called only by the nested CellBuilder, which defaults both spans to 1 and the
 * style to none.
 */
package table

import java.util.Objects

class Cell private constructor(
    val content: String,
    val columnSpan: Int,
    val rowSpan: Int,
    val style: CellStyle?
) {
    override fun equals(other: Any?): Boolean {
        if (other !is Cell) {
            return false
        }
        // Spans compare as numbers and style by its own equals; hashCode mixes the same four
        // fields, so the two stay consistent.
        return content == other.content && columnSpan == other.columnSpan && rowSpan == other.rowSpan && style == other.style
    }

    override fun hashCode(): Int {
        return Objects.hash(content, columnSpan, rowSpan, style)
    }

    override fun toString(): String {
        return "Cell(content=$content, columnSpan=$columnSpan, rowSpan=$rowSpan, style=$style)"
    }

    /**
     * Content is kept as Any? and turned into text only at build, so a null content becomes the
     * text "null" and the text reflects the object's state at build time.
     */
    class CellBuilder(private val content: Any?) {

        private var columnSpan = 1
        private var rowSpan = 1

        private var style: CellStyle? = null

        fun setColumnSpan(columnSpan: Int) {
            this.columnSpan = columnSpan
        }

        fun setRowSpan(rowSpan: Int) {
            this.rowSpan = rowSpan
        }

        fun setStyle(style: CellStyle?) {
            this.style = style
        }

        fun build(): Cell {
            return Cell(
                content = content.toString(), columnSpan = columnSpan, rowSpan = rowSpan, style = style
            )
        }
    }


}
