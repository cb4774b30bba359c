package com.oplus.richtext.core.spans

/**
 * A plain list (<ul>) read from HTML; its items are [BulletItemSpan]s.
 */
class UnorderedListSpan : ListSpan
