// Stand-in for Anko Commons' async helpers (org.jetbrains.anko, not served by any registry): only the members
// that the app calls. doAsync runs the task on a background pool; uiThread runs on the main thread while the
// receiver is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

private val crashLogger = { throwable: Throwable -> throwable.printStackTrace() }

fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = crashLogger,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (throwable: Throwable) {
            exceptionHandler?.invoke(throwable)
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(receiver)
    } else {
        // Checks the receiver again when the post runs. Anko posts with the reference it already
        // holds.
        Handler(Looper.getMainLooper()).post { weakRef.get()?.let(f) }
    }
    return true
}
