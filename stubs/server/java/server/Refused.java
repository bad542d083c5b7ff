package server;

/** An action that refuses: the reply carries retcode 0 and this message. */
class Refused extends RuntimeException {
    Refused(String message) {
        super(message);
    }
}
