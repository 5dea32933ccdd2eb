package app.navigation.coroutines

/**
 * Turns the pages of a book shown in a web view, through the functions that the reader's script
 * offers on its bridge (goForward in GoForwardContinuation, goBackward in GoBackwardContinuation).
 */
class Navigator(val bridge: Bridge) {

    /** The reader script's side: its functions, looked up by name. */
    interface Bridge {
        fun function(name: String): Function
    }

    /** One script function; call runs it and gives its reply, or null when there is none. */
    interface Function {
        fun call(): Any?
    }
}
