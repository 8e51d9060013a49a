/*
 * Stand-in for the minified HTML parser's element list, handing on to jsoup's.
 */
package j.a.g;

import j.a.e.i_2;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class c extends ArrayList<i_2> {

  public final Elements elements;

  public c(Elements elements) {
    this.elements = elements;
    for (Element element : elements) {
      add(new i_2(element));
    }
  }

  /** The combined text of the elements. */
  public String d() {
    // Reads the jsoup list, so edits to this list don't show here.
    return elements.text();
  }

  /** The attribute of the first element that has it, or "". */
  public String a(String key) {
    return elements.attr(key);
  }
}
