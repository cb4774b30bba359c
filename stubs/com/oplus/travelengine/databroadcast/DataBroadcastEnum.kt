// Stand-in for the travel engine SDK's data broadcast kinds (outside code): each kind has a processor type.
// The SDK's kinds are not here.
package com.oplus.travelengine.databroadcast

enum class DataBroadcastEnum(val processorType: Int)
