/*
 * Stand-in for the minified HTTP library's response listener; nothing calls a member of it.
 */
package e.a.b.q;

public interface b<T> {
}
