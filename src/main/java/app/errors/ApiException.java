/*
 * Checked exception for API failures, carrying only a message.
 */
package app.errors;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
