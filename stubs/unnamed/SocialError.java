/*
 * Stand-in for the social (Umeng) SDK's error type handed to a failed sign-in.
 */
package unnamed;

public class SocialError extends Exception {

    public SocialError(int code, String message) {
        super(code + " " + message);
    }
}
