package com.nearme.note.repoproxy

/**
 * The repository that the app hands to the tracking module at start. The module keeps it in its
 * holder; the app reports no paragraph-style data through it.
 */
class ParaStyleRepoProxy
