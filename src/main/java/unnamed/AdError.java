package unnamed;

/**
 * A failed ad request: the network's error code and its message, if any.
 */
public final class AdError {
	public String message;
	public int code;

	public AdError(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public final int getErrorCode() {
		return code;
	}

	public final String getErrorMessage() {
		return message;
	}
}
