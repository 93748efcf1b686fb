/*
 * Holds one path step as a node test plus a predicate, and prints the step by joining their texts;
 * DOT pairs the this-node test with the empty predicate.
 */
package com.hp.hpl.sparta.xpath;

public final class Step {

    public static Step DOT = new Step(ThisNodeTest.INSTANCE, TrueExpr.INSTANCE);


    private final NodeTest nodeTest;

    private final BooleanExpr predicate;

    final boolean multiLevel;


    private Step(NodeTest nodeTest, BooleanExpr predicate) {
        this.nodeTest = nodeTest;
        this.predicate = predicate;
        multiLevel = false;
    }


    @Override
    public final String toString() {
        // TrueExpr adds no text, so DOT prints as its node test alone: ".".
        return new StringBuffer().append(nodeTest.toString()).append(predicate.toString()).toString();
    }

}
