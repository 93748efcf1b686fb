package com.hp.hpl.sparta.xpath;

/**
 * The empty predicate: a step without one; it adds no text.
 */
public final class f extends a_2 {

    static final f a = new f();


    private f() {
    }


    @Override
    public final String toString() {
        return "";
    }

}
