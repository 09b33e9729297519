package backend;

/**
 * One part of the local backend: it adds the paths its jobs call to the router. Each part of the
 * app has its own implementation, listed in {@link LocalBackend#PARTS}.
 */
public interface Routes {
    void register(Router router, Store store);
}
