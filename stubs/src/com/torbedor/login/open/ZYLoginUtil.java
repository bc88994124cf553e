// Stand-in for the sign-in service's visitor registration: a plain local stand-in that hands out a random visitor id.
package com.torbedor.login.open;

import java.util.UUID;

public final class ZYLoginUtil {

    public interface VisitorListener {
        void onRegister();

        void onError();
    }

    public interface VisitorCallback {
    }

    private static String visitorId = "";
    private static VisitorListener waiting;

    /** Empty until a visitor is registered. */
    public static String getVisitorId() {
        return visitorId;
    }

    /** Keeps the listener until tryToGetVisitorId answers it. */
    public static void registerVisitor(VisitorListener listener) {
        waiting = listener;
    }

    public static void tryToGetVisitorId() {
        visitorId = UUID.randomUUID().toString();
        VisitorListener listener = waiting;
        waiting = null;
        if (listener != null) {
            listener.onRegister();
        }
    }
}
