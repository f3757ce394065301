/*
 * Unchecked exception type with the four usual RuntimeException constructors, each forwarding its
 * arguments to the superclass.
 */
package com.jalleto.android.frame.phone.order.json;

public class Json2AsenObjectException extends RuntimeException {

	private static final long serialVersionUID = -5607371239461831884L;

	public Json2AsenObjectException() {
		super();
	}

	public Json2AsenObjectException(String message) {
		super(message);
	}

	public Json2AsenObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public Json2AsenObjectException(Throwable cause) {
		super(cause);
	}

}
