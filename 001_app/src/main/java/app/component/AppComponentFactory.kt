package app.component

/**
 * The name AgentApplication builds the graph through: Dagger's generated component.
 */
typealias AppComponentFactory = DaggerAppComponent
