/*
 * Unchecked exception type with the four usual RuntimeException constructors, each passing its
 * message and cause straight to the superclass.
 */
package com.jalleto.android.frame.phone.order.json;

public class AsenObject2JsonException extends RuntimeException {

    private static final long serialVersionUID = -5607371239461831884L;

    public AsenObject2JsonException() {
        super();
    }

    public AsenObject2JsonException(String message) {
        super(message);
    }

    public AsenObject2JsonException(String message, Throwable cause) {
        super(message, cause);
    }

    public AsenObject2JsonException(Throwable cause) {
        super(cause);
    }

}
