/*
 * Callback that receives one string; each implementer decides what handle does with it.
 */
package unnamed;

public interface StringCallback {
    public void handle(String str);
}
