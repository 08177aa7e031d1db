/*
 * Stand-in for the TianYu channel SDK's manager type, which can't be had here. TianYuSDK only
 * names it as a field type; no member is called.
 */
package unnamed;

public class TYSDKManager {
}
