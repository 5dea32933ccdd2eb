package app.navigation.coroutines

import kotlinx.coroutines.CoroutineScope

// Asks the JS side for the previous screen and reports the outcome to the callback.
fun Navigator.goBackward(callback: (Boolean?, Error?) -> Unit): suspend CoroutineScope.() -> Unit = {
    try {
        val result = bridge.function("previousScreen").call() as Boolean?
        if (result != null) {
            callback(result, null)
        } else {
            // A null reply still reports false, paired with the parse error.
            callback(false, Error("Could not parse return message from JS"))
        }
    } catch (e: Error) {
        callback(null, e)
    }
}
