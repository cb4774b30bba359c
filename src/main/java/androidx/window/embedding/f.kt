/*
 * One adapter class implements six single-method interfaces. Each method casts the captured object
 * g to the type its callback needs and forwards to one action. The integer f is read only in get:
 * 3 builds a log message from a string, and every other value builds an error message from an
 * exception. The casts happen on each call, so an instance must be used only through the interface
 * that matches the object it captured.
 */
package androidx.window.embedding

import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.window.extensions.core.util.function.Predicate
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.nearme.note.view.TodoTextView
import com.oplus.richtext.editor.utils.SpannableUtils
import com.oplus.statistics.record.ContentProviderRecorder
import com.oplus.statistics.util.IntentUtils
import com.oplus.statistics.util.Supplier
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.common.net.AcNetworkBase
import com.platform.usercenter.movehome.ams.api.AcAccountBackupManager
import java.nio.CharBuffer
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.input.UncheckedFilterReader

/**
 * Callback that forwards to an action on [g]; [f] selects the action where an interface has several.
 */
class f(@JvmField val g: Any?, @JvmField val f: Int) : Predicate<Any?>, ViewUtils.OnApplyWindowInsetsListener,
        SpannableUtils.SpannableCallback, Supplier, AcNetworkBase.RequestCallBack, IOFunction<Any?, Any?> {

    override fun apply(o: Any?): Any? {
        return UncheckedFilterReader.E(g as UncheckedFilterReader, o as CharBuffer)
    }

    override fun onSpannableResult(list: ArrayList<Any?>?, editable: Editable?) {
        val factory = g as TodoTextView.TodoSpannableFactory
        // An empty result leaves the factory's current items untouched, while a non-empty one
        // replaces them all; a null list throws NullPointerException.
        if (!list!!.isEmpty()) {
            factory.todoItems.clear()
            factory.todoItems.addAll(list)
        }
    }

    override fun call(response: AcApiResponse) {
        AcAccountBackupManager.notifyCallback(g as AcCallback, response)
    }

    override fun get(): Any? {
        // For example, f = 3 with g = "event" yields a log message; f = 0 with the same g throws
        // ClassCastException, because that branch expects an Exception.
        return when (f) {
            3 -> ContentProviderRecorder.buildLogMessage(g as String)
            else -> IntentUtils.buildErrorMessage(g as Exception)
        }
    }

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat,
            padding: ViewUtils.RelativePadding): WindowInsetsCompat {
        return SearchView.a(g as SearchView, view, compat, padding)
    }

    override fun test(o: Any?): Boolean {
        return EmbeddingAdapter.f(g as SplitPlaceholderRule, o as Intent)
    }
}
