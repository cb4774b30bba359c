/*
 * Two-object counterpart of the single-object posted runnable. The selector picks one of seven
 * actions, and each branch casts both captured objects to the types it expects, so a wrong pairing
 * fails with ClassCastException only when run. Branch 1 does its own work, writing a list of IP
 * records through a DAO's database. The other branches forward both objects to a static method.
 */
package androidx.room

import android.graphics.RectF
import com.garberex.appcompat.toolbar.COUIToolbar
import com.heytap.httpdns.InsertOrReplaceIpInfo
import com.heytap.httpdns.allnetHttpDns.AllnetDnsSub
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.skin.api.SkinManager
import com.oplus.note.repo.skin.bean.SkinSummary
import com.valberen.vfxsdk.doodleengine.span.EntityManager
import com.valberen.vfxsdk.doodleengine.galnolia.impl.GalnoliaStylusImplement
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.NetworkBoundResource

/**
 * Runnable that runs one of several posted actions on [b] and [c], chosen by [a].
 */
class m(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (a) {
            0 -> TransactionExecutor.a(b as Runnable, c as TransactionExecutor)
            1 -> {
                val sub = b as AllnetDnsSub
                val list = c as List<*>
                val dao = sub.httpDnsDao
                try {
                    // The whole list is wrapped in one InsertOrReplaceIpInfo operation and handed
                    // to the DAO's database in a single execute call.
                    dao.database().execute(InsertOrReplaceIpInfo(list))
                } catch (e: Exception) {
                    // On any exception a fixed message is logged, without the exception itself,
                    // and only if the DAO has a logger. Either way run returns normally.
                    val logger = dao.logger
                    if (logger != null) {
                        logger.i("HttpDnsDao", "insertOrReplaceIpInfo sqlite error", null)
                    }
                }
            }
            2 -> ThirdLogDetailFragment.updateToolbar(b as ThirdLogDetailFragment, c as COUIToolbar)
            3 -> SkinManager.handleSkinSummary(b as SkinSummary, c as String)
            4 -> EntityManager.refreshRect(b as EntityManager, c as RectF)
            5 -> GalnoliaStylusImplement.onStylusEvent(b as String, c as GalnoliaStylusImplement)
            else -> NetworkBoundResource.handleApiResponse(b as NetworkBoundResource, c as ApiResponse)
        }
    }
}
