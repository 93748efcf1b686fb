package com.hp.hpl.sparta.xpath;

/**
 * Text form is the first part's text followed directly by the second part's text.
 */
public final class d {

    public static d a = new d(e.a, f.a);


    private final b_2 c;

    private final a_2 d;

    final boolean b;


    private d(b_2 c, a_2 d) {
        this.c = c;
        this.d = d;
        b = false;
    }


    @Override
    public final String toString() {
        return new StringBuffer().append(c.toString()).append(d.toString()).toString();
    }

}
