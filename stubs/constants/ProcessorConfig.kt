// Stand-in for the travel engine SDK's processor config (outside code): the class names of the processors
// that the SDK creates by reflection. The SDK's processors are not here, so it names none.
package constants

object ProcessorConfig {
    @JvmField
    val DATA_BROADCAST_PROCESSORS: List<String> = emptyList()
}
