package update

/**
 * When a slider row reports its value: on every user change (ALWAYS), when a touch starts
 * (BEGIN) or when it ends (RELEASE). SlidingItemEntry stores it as [value].
 */
enum class UpdateMethod(val value: Int) {
    ALWAYS(0),
    BEGIN(1),
    RELEASE(2);

    companion object {
        /** An unknown value gives ALWAYS. */
        @JvmStatic
        fun fromValue(value: Int): UpdateMethod = values().firstOrNull { it.value == value } ?: ALWAYS
    }
}
