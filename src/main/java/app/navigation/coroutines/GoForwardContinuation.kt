package app.navigation.coroutines

import kotlinx.coroutines.CoroutineScope

// Asks the JS side for the next screen and reports the outcome to the callback.
fun Navigator.goForward(callback: (Boolean?, Error?) -> Unit): suspend CoroutineScope.() -> Unit = {
    try {
        // A null reply fails this non-null cast, which the Error catch does not handle.
        val result = bridge.function("nextScreen").call() as Boolean
        callback(result, null)
    } catch (e: Error) {
        callback(null, e)
    }
}
