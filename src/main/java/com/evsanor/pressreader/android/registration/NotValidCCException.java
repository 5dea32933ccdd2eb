package com.evsanor.pressreader.android.registration;

/**
 * The server refused the purchase because the stored credit card is not valid.
 */
public class NotValidCCException extends RuntimeException {
}
