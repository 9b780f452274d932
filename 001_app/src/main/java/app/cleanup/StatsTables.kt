/*
 * Lays out a list of CleanStats as a three-column table with a header, one body row per stat and a
 * totals footer. The table's cell style is right-aligned, padded, bold and underlined. The header
 * and footer sections override that style with italics, and each header cell is bottom-centered.
 */
package app.cleanup

import table.Alignment
import table.Table
import table.Visibility
import table.table

fun buildStatsTable(stats: List<CleanStats>) : Table {
    return table {
        style {
            visibility = Visibility.Hidden
        }
        cellStyle {
            alignment = Alignment.MiddleRight
            paddingLeft = 1
            paddingRight = 1
            bold = true
            underlined = true
        }
        header {
            cellStyle {
                italic = true
                alignment = Alignment.BottomLeft
            }
            row {
                cell("Download"){
                    alignment = Alignment.BottomCenter
                }
                cell("before") {
                    alignment = Alignment.BottomCenter
                }
                cell("deleted") {
                    alignment = Alignment.BottomCenter
                }
            }
        }
        body {
            // The map is used only for its side effect: each dataRow call adds one row in list
            // order, and the mapped results are discarded.
            stats.map { stat ->
                dataRow(
                    stat.ops,
                    stat.before.toString(),
                    stat.after.toString()
                )
            }
        }
        footer {
            cellStyle {
                italic = true
            }
            // The footer sums each column, so stats with before values 5 and 3 and after values 2
            // and 1 give the totals 8 and 3.
            dataRow(
                "total",
                stats.sumOf { it.before }.toString(),
                stats.sumOf { it.after }.toString()
            )
        }
    }
}
