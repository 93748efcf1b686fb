package com.hp.hpl.sparta.xpath;

/**
 * The empty predicate: a step without one; it adds no text.
 */
public final class TrueExpr extends BooleanExpr {

    static final TrueExpr INSTANCE = new TrueExpr();


    private TrueExpr() {
    }


    @Override
    public final String toString() {
        return "";
    }

}
