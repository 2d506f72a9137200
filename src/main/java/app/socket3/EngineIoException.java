/*
 * Checked exception for engine failures that can also carry a code and an arbitrary data payload.
 */
package app.socket3;

@SuppressWarnings("serial")
public class EngineIoException extends Exception {

    public EngineIoException(String message) {
        super(message);
    }

		public EngineIoException(String message, Throwable cause) {
			super(message, cause);
		}

		public EngineIoException(Throwable cause) {
			super(cause);
		}

		/**
		 * No constructor sets code or data; callers assign them after construction.
		 */
		public String code;
    public Object data;

}
