package e.a.b.q;

/**
 * Stand-in for the minified HTTP library's response listener; nothing calls a member of it.
 */
public interface b<T> {
}
