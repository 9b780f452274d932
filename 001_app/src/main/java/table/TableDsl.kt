package table

/**
 * Runs the DSL block against a fresh TableBuilder and returns the built Table.
 */
fun table(content: TableScope.() -> Unit): Table {
    val tableBuilder = TableBuilder()
    tableBuilder.content()
    return tableBuilder.build()
}
