/*
 * Checked exception for the network layer, built either around an underlying exception, which is
 * kept as its cause, or around a plain message.
 */
package com.quaverio.haitao.android.net;

public class HaitaoNetException extends Exception {
	private static final long serialVersionUID = 7624550481318933839L;

	public HaitaoNetException(Exception rawException) {
		super(rawException);
	}

	public HaitaoNetException(String message) {
		super(message);
	}

}
