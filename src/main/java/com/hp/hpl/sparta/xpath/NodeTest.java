package com.hp.hpl.sparta.xpath;

/**
 * The node test of a step; its text form is the test as written.
 */
public abstract class NodeTest {
}
