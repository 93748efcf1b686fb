package com.hp.hpl.sparta.xpath;

/**
 * One shared instance, built only here; its text form is always a single dot.
 */
public final class e extends b_2 {

    static final e a = new e();


    private e() {
    }


    @Override
    public final String toString() {
        return ".";
    }

}
