package app.music;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Media utilities.
 */
public class MediaUtils {

  /**
   * Returns an absolute path where musics are downloaded.
   *
   * @return download path
   */
  public static String getDownloadDir() {
    // Creates the folder, including missing parents, on first use so callers can write into it;
    // the same path is returned on every call.
    String path = Environment.getExternalStorageDirectory() + "/Mp3Juice Download";
    File file = new File(path);

    if (!file.exists()) {
      file.mkdirs();
    }

    return path;
  }

  /**
   * Format given milliseconds duration into formatted string.
   * @param format the format. Must contains "mm" for minute and "ss" for second
   * @param durationMs duration in milliseconds
   * @return formatted string
   */
  public static String formatDuration(String format, long durationMs) {
    // Seconds wrap at 60 but minutes do not, so hours fold into minutes: 3,725,000 ms gives 62 and
    // 5, "62:05".
    int second = (int) (durationMs / 1_000 % 60);
    int minute = (int) (durationMs / 60_000);

    // "mm" is replaced before "ss"; both are zero-padded to two digits in the default locale.
    return format
        .replace("mm", String.format(Locale.getDefault(), "%02d", minute))
        .replace("ss", String.format(Locale.getDefault(), "%02d", second));
  }
}
