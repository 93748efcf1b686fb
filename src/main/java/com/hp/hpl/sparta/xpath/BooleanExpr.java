package com.hp.hpl.sparta.xpath;

/**
 * The predicate of a step; its text form is the predicate as written.
 */
public abstract class BooleanExpr {
}
