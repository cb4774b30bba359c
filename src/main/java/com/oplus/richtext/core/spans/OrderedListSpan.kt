package com.oplus.richtext.core.spans

/**
 * A numbered list (<ol>); its items are [ListItemSpan]s.
 */
class OrderedListSpan : ListSpan
