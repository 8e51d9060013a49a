/*
 * Stand-in for the minified HTTP helper's request call, handing on to OkHttp. The request runs off
 * the main thread and the callback's d parses there; c or b then runs on the main thread.
 * With the system property music.server (such as http://127.0.0.1:8080), every request goes to
 * that server instead, with the original host in its Host header.
 */
package e.g.a.a.f;

import android.os.Handler;
import android.os.Looper;

import h.f0;
import h.f_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class c_2 {

  public static final OkHttpClient CLIENT =
      new OkHttpClient.Builder().addInterceptor(c_2::toServer).build();

  public final a request;

  public c_2(a request) {
    this.request = request;
  }

  public void a(final e.g.a.a.e.a callback) {
    final Handler main = new Handler(Looper.getMainLooper());
    final int id = request.id;
    final f_2 call = new f_2(CLIENT.newCall(request.a()));
    call.a.enqueue(new Callback() {
      @Override
      public void onFailure(Call c, IOException e) {
        main.post(() -> callback.b(call, e, id));
      }

      @Override
      public void onResponse(Call c, Response response) {
        try (response) {
          if (!response.isSuccessful()) {
            throw new IOException("request failed, response code is " + response.code());
          }
          final Object result = callback.d(new f0(response), id);
          main.post(() -> callback.c(result, id));
        } catch (Exception e) {
          main.post(() -> callback.b(call, e, id));
        }
      }
    });
  }

  static Response toServer(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    String server = System.getProperty("music.server");
    if (server == null) {
      return chain.proceed(request);
    }
    HttpUrl target = HttpUrl.get(server);
    HttpUrl url = request.url().newBuilder()
        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
    return chain.proceed(request.newBuilder().url(url).header("Host", request.url().host()).build());
  }
}
