package com.elritor.Berceuse.iab.readonlyutils;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
	/**
	 * This is never null after construction, because every constructor calls r.getMessage() first.
	 */
	IabResult mResult;

	public IabException(IabResult r) {
		this(r, null);
	}
	/**
	 * Wraps the raw response code and message in a new IabResult with no cause.
	 */
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		mResult = r;
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	/** Returns the IAB Result (error) that this exception signals. */
	public IabResult getResult() { return mResult; }
}
