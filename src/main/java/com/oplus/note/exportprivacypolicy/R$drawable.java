/*
 * Holds integer drawable resource identifiers; the private constructor blocks instantiation.
 */
package com.oplus.note.exportprivacypolicy;

public final class R$drawable {

    public static final int ic_ai_graffiti = 2131232610;

    public static final int ic_user_app_icon_export = 2131232794;

    private R$drawable() {
    }
}
