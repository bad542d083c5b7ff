package server;

/** What the stand-in sends back: a status, a content type and the bytes. */
class Response {
    final int status;
    final String type;
    final byte[] body;

    Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }
}
