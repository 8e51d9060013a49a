package e.a.b.q;

/**
 * Stand-in for the minified HTTP library's error listener; nothing calls a member of it.
 */
public interface a {
}
