/* Stand-in for the Hyphenate (Easemob) chat SDK: com.hyphenate.EMConnectionListener. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error: the code the server gives for ending the session (e.g. 206 signed in elsewhere, 303 kicked). */
    void onDisconnected(int error);
}
