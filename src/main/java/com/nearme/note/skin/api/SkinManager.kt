package com.nearme.note.skin.api

import com.nearme.note.MyApplication
import com.nearme.note.base.SkinUrlFactory
import com.nearme.note.skin.SkinData
import com.nearme.note.skin.bean.Skin
import com.nearme.note.skin.core.SkinDownloader
import com.nearme.note.skin.core.SkinRepository
import com.nearme.note.skin.protocol.IHttpListener
import com.nearme.note.skin.protocol.IHttpTransferListener
import com.nearme.note.util.ConfigUtils
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.skin.bean.SkinSummary
import java.io.File

/**
 * The skins of notes (backgrounds and paper): the built-in ones ([SkinData]) and those that the
 * skin server offers ([SkinUrlFactory]), whose list is kept in the note_skin table and whose
 * packages are downloaded into [getSkinPath]. Without a skin server only the built-in skins are
 * offered.
 */
object SkinManager {
    private const val TAG = "SkinManager"
    private const val SKIN_DIR = "skin"
    private const val SKIN_PACKAGE = "skin.zip"

    /**
     * Built on first use with the application context, so it does not hold any activity.
     */
    private val downloader: SkinDownloader by lazy { lazyInit() }

    /** Taken anew on each use, over the database that the app has open now. */
    private val repository: SkinRepository
        get() = createLazyValue()

    @JvmStatic
    fun lazyInit(): SkinDownloader = SkinDownloader(MyApplication.appContext)

    @JvmStatic
    fun createLazyValue(): SkinRepository = SkinRepository()

    /** The skin server's base address; "" where no skin server is set. */
    @JvmStatic
    val skinBaseUrl: String
        get() = SkinUrlFactory.getSkinBaseUrl().orEmpty()

    /**
     * After the user agreed to the notice, the list of skins is fetched from the skin server and
     * kept in the note_skin table; only where skins are offered (see
     * [ConfigUtils.isSupportSkinSettings]) and a skin server is set.
     */
    @JvmStatic
    fun downSkinList() {
        if (!ConfigUtils.isSupportSkinSettings()) {
            AppLogger.BASIC.d(TAG, "downSkinList: skins are not offered here")
            return
        }
        val url = SkinUrlFactory.getSkinListUrl()
        if (url.isNullOrEmpty()) {
            AppLogger.BASIC.d(TAG, "downSkinList: no skin server is set, only the built-in skins are offered")
            return
        }
        // The screen class is taken once, so the request and the stored rows carry the same
        // condition.
        val condition = SkinResources.getSkinSize()
        downloader.downSkinList(url, condition, object : IHttpListener<List<SkinSummary>> {
            override fun onSuccess(response: List<SkinSummary>?) {
                // A null answer leaves the stored list as it was.
                val list = response ?: return
                // Each summary is tagged with the class it was fetched for, because lookups such
                // as getSkinSummary go by that class.
                list.forEach { it.condition = condition }
                repository.addSkinList(list, condition)
            }

            // Only logged; the list kept from an earlier fetch stays as it was.
            override fun onFailure(exception: Exception?) {
                AppLogger.NETWORK.e(TAG, "downSkinList failed: $exception")
            }
        })
    }

    /**
     * The skin of a note (from sync or the list) is downloaded where skins are offered and the
     * device doesn't have it.
     */
    @JvmStatic
    fun downSkin(skinId: String?) {
        // Built-in skins have no package to download, and null or empty ids are ignored.
        if (skinId.isNullOrEmpty() || SkinData.isEmbedSkin(skinId) || !ConfigUtils.isSupportSkinSettings()) {
            return
        }
        // Looked up for this screen's class; a skin listed only for another class counts as not
        // listed.
        val summary = repository.getSkinSummary(skinId, SkinResources.getSkinSize())
        if (summary == null) {
            AppLogger.BASIC.d(TAG, "downSkin: no skin $skinId in the skin list")
        } else if (!summary.isDownloaded) {
            // No listener and not manual: a background download of a note's skin.
            downSkin(summary, null, false)
        }
    }

    /** Downloads a skin's package, unpacks it into [getSkinPath] and keeps its skin.json. */
    @JvmStatic
    fun downSkin(skinSummary: SkinSummary, listener: IHttpTransferListener<Skin>?, manualDownload: Boolean) {
        // This public overload can be called without the checks above, so a missing server is
        // reported to the listener here.
        if (skinBaseUrl.isEmpty()) {
            AppLogger.BASIC.d(TAG, "downSkin: no skin server is set")
            listener?.onFailure(IllegalStateException("no skin server is set"))
            return
        }
        // For example, skin id abc downloads to <filesDir>/skin/abc/skin.zip.
        val file = File(getSkinPath(skinSummary.id), SKIN_PACKAGE)
        downloader.downSkin(skinSummary, file.path, listener, manualDownload)
    }

    @JvmStatic
    fun getSkinDownloadingList(): Set<SkinSummary> = downloader.getSkinDownloadingList()

    @JvmStatic
    fun saveSkin(id: String, condition: String, detail: String?) {
        // A null detail is stored as an empty string.
        repository.saveSkin(id, condition, detail.orEmpty())
    }

    /** The folder that a downloaded skin's files are unpacked into. */
    @JvmStatic
    fun getSkinPath(skinId: String): String =
        File(File(MyApplication.appContext.filesDir, SKIN_DIR), skinId).path
}
