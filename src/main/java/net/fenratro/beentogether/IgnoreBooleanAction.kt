/*
 * Action for Boolean results that does nothing, for subscriptions whose value is ignored.
 */
package net.fenratro.beentogether

import rx.functions.Action1

internal object IgnoreBooleanAction : Action1<Boolean> {
    override fun call(success: Boolean?) {
    }
}
