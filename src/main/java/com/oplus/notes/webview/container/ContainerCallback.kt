package com.oplus.notes.webview.container

/** A rich element that the container hands to the editor page to insert. */
interface ContainerCallback
