/*
 * Singleton node test for the current node; its text form is a single dot.
 */
package com.hp.hpl.sparta.xpath;

public final class ThisNodeTest extends NodeTest {

    static final ThisNodeTest INSTANCE = new ThisNodeTest();


    private ThisNodeTest() {
    }


    @Override
    public final String toString() {
        return ".";
    }

}
