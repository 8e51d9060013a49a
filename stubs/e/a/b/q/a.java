/*
 * Stand-in for the minified HTTP library's error listener; nothing calls a member of it.
 */
package e.a.b.q;

public interface a {
}
