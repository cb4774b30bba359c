package com.oplus.richtext.core.spans

/**
 * The bulleted list that the editor's bullet style makes (<ul>); its items are [BulletItemSpan]s.
 */
class BulletSpan : ListSpan
