/*
 * Holds one int constant, named for the fallback notification channel label.
 */
package e.b.b.i;

public final class b {
  public static final int fcm_fallback_notification_channel_label = 2131820619;
}
