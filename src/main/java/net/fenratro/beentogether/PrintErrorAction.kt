/*
 * Error callback for RxJava subscriptions that only prints the stack trace.
 */
package net.fenratro.beentogether

import rx.functions.Action1

internal object PrintErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
