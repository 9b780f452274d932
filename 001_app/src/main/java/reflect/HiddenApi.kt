package reflect

/**
 * Turns the Wi-Fi hotspot on or off and reads its state through hidden platform APIs.
 */
interface HiddenApi {
    fun enable()
    fun disable()
    fun isEnabled(): Boolean
}
