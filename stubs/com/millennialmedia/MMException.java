// Stand-in for the Millennial Media SDK: the members this app calls (the network is not reachable
// here; nothing in the app loads through it).
package com.millennialmedia;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
