// Stand-in (speech SDK, outside code): marks a view that plays the SDK's exit animation.
package com.heytap.speechassist.widget;

public interface AnimationExitListener {
}
