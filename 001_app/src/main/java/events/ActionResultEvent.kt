package events

/**
 * Posted on the EventBus by ExecutorService after each provisioning action: the action's title,
 * its result (subtitle) and its result message (id); ActionsStatusActivity lists them.
 */
data class ActionResultEvent(val title: String?, val subtitle: String?, val id: String?)
