/*
 * Unchecked exception type with the four usual RuntimeException constructors, each passing its
 * message and cause straight to the superclass.
 */
package com.jalleto.android.frame.phone.order.json;

public class AsenObject2SqlException extends RuntimeException {

    private static final long serialVersionUID = -5607371239461831884L;

    public AsenObject2SqlException() {
        super();
    }

    public AsenObject2SqlException(String message) {
        super(message);
    }

    public AsenObject2SqlException(String message, Throwable cause) {
        super(message, cause);
    }

    public AsenObject2SqlException(Throwable cause) {
        super(cause);
    }

}
