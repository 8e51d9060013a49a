/*
 * Stand-in for the minified HTML parser's element, handing on to jsoup's.
 */
package j.a.e;

import j.a.g.c;

import org.jsoup.nodes.Element;

public class i_2 {

  public final Element element;

  public i_2(Element element) {
    this.element = element;
  }

  /** The elements below this one that match a CSS query. */
  public c L(String cssQuery) {
    return new c(element.select(cssQuery));
  }
}
