// Stand-in for the Rong IM SDK (a service that can't be had here): thrown by
// RongIMClient.registerMessageType when a message class carries no @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
