/*
 * Turns a String payload into a PushMessage through parseJson; any other input, including null,
 * gives null.
 */
package unnamed;

public class MsgParser {

    public PushMessage parse(Object param) {
        PushMessage msg = null;

        if (param != null && param instanceof String) {
            msg = new PushMessage();

            msg.parseJson((String) param);
        }

        return msg;
    }
}
