/*
 * Stand-in for the ad SDK's ad configuration type (unnamed.AdSdk only holds a field of it).
 */
package unnamed;

public class AdConfig {
}
