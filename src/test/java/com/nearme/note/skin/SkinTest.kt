/*
 * Robolectric tests of note skins against the JDK's built-in HttpServer on a local port. The
 * server returns the bytes stored in files under the request path without its leading slash, and
 * 404 otherwise. Setup points the skin server system property at that server, and the tests then
 * drive SkinManager and read the results through the skin DAO. Fetching completes after the call
 * returns, so awaitSkinIds and the latch-based download helper wait for it. Other helpers build
 * the JSON list, MD5 hex digests and zip packages the server hands out. The last test calls
 * SkinParser directly.
 */
package com.nearme.note.skin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.MainActivity
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.skin.api.SkinResources
import com.nearme.note.skin.bean.Skin
import com.nearme.note.skin.core.SkinParser
import com.nearme.note.skin.core.SkinRepository
import com.nearme.note.skin.protocol.IHttpTransferListener
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.skin.bean.SkinSummary
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Note skins: after the user agrees to the notice the skin list comes from the skin server
 * that the setting names, beside the built-in skins; a note's skin is downloaded, unpacked and read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SkinTest {
    private lateinit var server: HttpServer
    /**
     * Response bodies keyed by path such as skin/list or skin/sea.zip; each test fills it before
     * triggering the fetch that reads them.
     */
    private val files = HashMap<String, ByteArray>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back later from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path.removePrefix("/")]
            // A length of -1 tells HttpServer that no body follows, which is how the 404 is sent.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        // The host creates the app's providers at start (androidx.startup registers the skin
        // server's address); Robolectric does so on first use.
        RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("com.oplus.note.androidx-startup")!!.close()
        ShadowSystemProperties.override("persist.sys.oplus.region", "CN")
        // The skin server address is read from this property, so every fetch goes to the local
        // server; the built-in-only test later sets it to empty.
        ShadowSystemProperties.override("debug.note.skin_server", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun agreeingFetchesTheSkinListAndANoteSkinIsDownloaded() {
        // The package holds skin.json and a card picture, and the list gives its real MD5, so the
        // download is accepted.
        val sea = skinPackage(SKIN_JSON)
        files["skin/sea.zip"] = sea
        files["skin/list"] = list(summary("sea", 1, md5(sea))).toByteArray()

        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // use closes the activity controller when the block ends, even if an assertion fails.
        Robolectric.buildActivity(MainActivity::class.java, launch).setup().use {
            ShadowLooper.idleMainLooper()
            // The notice is the latest dialog shown, and its agree button is found by its visible
            // text.
            val statement = ShadowDialog.getLatestDialog()
            find(statement.window!!.decorView, app.getString(R.string.privacy_agree))!!.performClick()
            ShadowLooper.idleMainLooper()

            // Agreeing starts the list fetch; the table must then hold sea and nothing else.
            assertEquals(listOf("sea"), awaitSkinIds { "sea" in it })

            // A note synced with skin "sea": its package is fetched, unpacked and its skin.json kept.
            SkinManager.downSkin("sea")
            val repository = SkinRepository()
            // The download is complete once the summary is marked downloaded; the wait checks
            // every 50 ms for up to 30 s.
            waitFor(timeoutMs = 30_000, sleepMs = 50) { repository.getSkinSummary("sea", SkinResources.getSkinSize())!!.isDownloaded }
            val card = repository.getSkin("sea", SkinResources.getSkinSize())!!.card!!
            // Both colours come straight from the card section of SKIN_JSON.
            assertEquals("#FF336699", card.bg.value)
            assertEquals("#FFFFFFFF", card.titleColor)
            assertTrue(File(SkinManager.getSkinPath("sea"), "skin.json").isFile)
        }
    }

    @Test
    fun aNewerListReplacesOlderSkinsAndDropsTheOnesNoLongerOffered() {
        // The first list offers sea and sand, each at version 1.
        files["skin/list"] = list(summary("sea", 1, "a"), summary("sand", 1, "b")).toByteArray()
        SkinManager.downSkinList()
        awaitSkinIds { "sand" in it }
        // A folder is made for sand so that its removal can be checked later.
        val sandDir = File(SkinManager.getSkinPath("sand")).apply { mkdirs() }

        // The next list offers only sea, at version 2, so sand's row and folder must go and sea's
        // version must rise.
        files["skin/list"] = list(summary("sea", 2, "c")).toByteArray()
        SkinManager.downSkinList()
        awaitSkinIds { "sand" !in it }
        val sea = AppDatabase.getInstance().skinDao().getSkinSummarySync("sea", SkinResources.getSkinSize())!!
        assertEquals(2, sea.versionCode)
        assertFalse(sandDir.exists())
    }

    @Test
    fun aDamagedOrIncompletePackageIsNotKept() {
        // The package holds only a readme, so it can pass an MD5 check while lacking skin.json.
        val noJson = zip("readme.txt" to "no skin here")
        files["skin/sea.zip"] = noJson
        files["skin/list"] = list(summary("sea", 1, "0123")).toByteArray()
        SkinManager.downSkinList()
        awaitSkinIds { "sea" in it }
        val condition = SkinResources.getSkinSize()
        val dao = AppDatabase.getInstance().skinDao()

        // The package's MD5 is not the one that the list gives.
        assertTrue((download(dao.getSkinSummarySync("sea", condition)!!) as Exception).message!!.contains("md5"))
        // Right MD5, but no skin.json in the package.
        dao.insertSkinSummary(SkinSummary(id = "sea", url = "skin/sea.zip", md5 = md5(noJson), condition = condition))
        // The missing skin.json is reported as a FileNotFoundException, and no skin row is stored.
        assertTrue(download(dao.getSkinSummarySync("sea", condition)!!) is FileNotFoundException)
        assertNull(dao.getSkin("sea", condition))
    }

    @Test
    fun withoutASkinServerOnlyTheBuiltInSkinsAreOffered() {
        // An empty address leaves no server to ask, even though the local one is still running.
        ShadowSystemProperties.override("debug.note.skin_server", "")
        files["skin/list"] = list(summary("sea", 1, "a")).toByteArray()
        SkinManager.downSkinList()
        // The condition is always true, so this reads the table once, and the list fetch must have
        // stored nothing.
        assertEquals(emptyList<String>(), awaitSkinIds { true })
        // A download with no server configured fails with an IllegalStateException.
        assertTrue(download(SkinSummary(id = "sea", url = "skin/sea.zip")) is IllegalStateException)
    }

    @Test
    fun brokenSkinFilesAreRefused() {
        val parser = SkinParser()
        // Truncated JSON makes the parser return null instead of throwing.
        assertNull(parser.parser("{\"card\": [1,"))
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "evil").apply { mkdirs() }
        // The entry ../outside.json points one level above the out folder, into dir itself.
        val evil = File(dir, "evil.zip").apply { writeBytes(zip("../outside.json" to "{}")) }
        try {
            // Unpacking must throw an IOException and write no file outside the target; returning
            // normally fails the test.
            parser.unZipFile(evil, File(dir, "out").path)
            throw AssertionError("a zip entry outside the folder was written")
        } catch (expected: IOException) {
            assertFalse(File(dir, "outside.json").exists())
        }
    }

    /**
     * Runs one download whose listener stores either the skin or the exception, then releases the
     * latch; the helper returns whichever value was stored.
     */
    private fun download(summary: SkinSummary): Any? {
        val done = CountDownLatch(1)
        var result: Any? = null
        SkinManager.downSkin(summary, object : IHttpTransferListener<Skin> {
            override fun onProgress(currentLength: Long, totalLength: Long) = Unit
            override fun onSuccess(response: Skin?) { result = response; done.countDown() }
            override fun onFailure(exception: Exception?) { result = exception; done.countDown() }
            override fun onFailure(error: AssertionError?) { result = error; done.countDown() }
        }.also { listener = it }, true)
        // If the download does not finish within 30 seconds, the test fails instead of waiting
        // forever.
        assertTrue(done.await(30, TimeUnit.SECONDS))
        // Writes made before countDown are visible after await returns, so result holds the value
        // the callback set.
        return result
    }

    /** The downloader holds its listener weakly. */
    private var listener: Any? = null

    /** Waits until the skins that the skin server's list left in the note_skin table satisfy [until]. */
    private fun awaitSkinIds(until: (List<String>) -> Boolean): List<String> {
        val dao = AppDatabase.getInstance().skinDao()
        var ids = emptyList<String>()
        // Each check reloads the ids for the current skin size and keeps them, so the list
        // returned is the last one read.
        waitFor(timeoutMs = 30_000, sleepMs = 50) {
            ids = dao.getSkinSummariesSync(SkinResources.getSkinSize()).map { it.id }
            until(ids)
        }
        return ids
    }

    /**
     * One list entry as JSON; its package URL is skin/<id>.zip, which matches the keys used in
     * files.
     */
    private fun summary(id: String, version: Int, md5: String) =
        """{"id":"$id","name":"$id","url":"skin/$id.zip","md5":"$md5","versionCode":$version}"""

    private fun md5(bytes: ByteArray) =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Joins the entries into a JSON array; for example, two entries give [a,b] and no entries give
     * [].
     */
    private fun list(vararg items: String) = items.joinToString(",", "[", "]")

    private fun skinPackage(json: String) = zip("skin.json" to json, "card/bg.png" to "png")

    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        // Each pair becomes one entry holding its text as UTF-8; use closes the zip stream, which
        // writes the central directory before the bytes are taken.
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun find(view: View, text: String): View? {
        // Matches only a TextView whose text is exactly the label and which is currently shown, so
        // hidden copies are skipped.
        if (view is TextView && text.contentEquals(view.text) && view.isShown) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                // Searches depth-first and returns the first match as soon as it is found.
                find(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    private companion object {
        /**
         * The card background value and title colour are what the first test reads back; the edit
         * page background refers to card/bg.png, a file skinPackage also adds.
         */
        const val SKIN_JSON = """{"card":{"bg":{"type":"3","value":"#FF336699"},"titleColor":"#FFFFFFFF"},
            "editPage":{"background":{"contentBg":{"type":"1","value":"card/bg.png"}},"content":{"textColor":"#FF000000"}}}"""
    }
}
