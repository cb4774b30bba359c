// Stand-in for the travel engine SDK's data broadcast processor base (outside code): a processor has a
// type, keeps the listener bound to it, and handles the data bundle of a broadcast of its type.
package processors

import android.content.Context
import android.os.Bundle

abstract class AbstractBaseProcessor<T>(val processorType: Int) {

    var listener: T? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun bindListener(listener: Any) {
        this.listener = listener as T
    }

    abstract fun handle(context: Context, data: Bundle)
}
