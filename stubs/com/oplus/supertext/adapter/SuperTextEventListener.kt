// Stand-in for the super-text SDK's event listener (outside code): told when the recognized text is laid
// out and when the selection changes.
package com.oplus.supertext.adapter

abstract class SuperTextEventListener {
    open fun onDataCompletedCallback(result: String?) {}
    open fun onSelectTextChangedCallback(selectedText: String?) {}
}
