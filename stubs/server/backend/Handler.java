package backend;

/**
 * Answers one path of the local backend.
 */
public interface Handler {
    Reply handle(Request request) throws Exception;
}
