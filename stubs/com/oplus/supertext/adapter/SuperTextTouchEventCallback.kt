// Stand-in for the super-text SDK's touch callback (outside code): told when a touch falls outside the text.
package com.oplus.supertext.adapter

abstract class SuperTextTouchEventCallback {
    open fun onTouchedOutOfTextWrapper() {}
    open fun onTouchedOutSideOfSelectedTextWrapper() {}
}
