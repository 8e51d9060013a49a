/*
 * Stand-in for the minified HTTP helper's file callback: writes the response body to dir/name and
 * hands on that File. a gets the percentage written, on the main thread.
 */
package e.g.a.a.e;

import android.os.Handler;
import android.os.Looper;

import h.f0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class c_2 extends a {

  public final String dir;
  public final String name;

  public c_2(String dir, String name) {
    this.dir = dir;
    this.name = name;
  }

  @Override
  public Object d(f0 response, int id) throws Exception {
    File folder = new File(dir);
    folder.mkdirs();
    File file = new File(folder, name);
    long total = response.i.b();
    long written = 0;
    byte[] buffer = new byte[8192];
    Handler main = new Handler(Looper.getMainLooper());
    try (InputStream in = response.i.a(); OutputStream out = new FileOutputStream(file)) {
      for (int read; (read = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, read);
        written += read;
        if (total > 0) {
          final int progress = (int) (written * 100 / total);
          main.post(() -> a(progress));
        }
      }
    }
    return file;
  }

  public void a(int progress) {
  }
}
