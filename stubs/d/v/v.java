/*
 * Stand-in for the minified HTML parser's entry point, handing on to jsoup.
 */
package d.v;

import j.a.e.i_2;

import org.jsoup.Jsoup;

public class v {

  public static i_2 m1(String html) {
    return new i_2(Jsoup.parse(html));
  }
}
