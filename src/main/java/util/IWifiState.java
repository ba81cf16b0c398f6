/*
 * Callback with one method that hands its implementer a single boolean flag.
 */
package util;

public interface IWifiState {
    void isWifiConnected(boolean connect);
}
