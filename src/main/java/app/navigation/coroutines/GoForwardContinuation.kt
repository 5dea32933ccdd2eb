package app.navigation.coroutines

import kotlinx.coroutines.CoroutineScope

// Asks the JS side for the next screen and reports the outcome to the callback.
fun Navigator.goForward(callback: (Boolean?, Error?) -> Unit): suspend CoroutineScope.() -> Unit = {
    try {
        val result = bridge.function("nextScreen").call() as Boolean?
        if (result != null) {
            callback(result, null)
        } else {
            // A null reply reports false, paired with the parse error, as goBackward does.
            callback(false, Error("Could not parse return message from JS"))
        }
    } catch (e: Error) {
        callback(null, e)
    }
}
