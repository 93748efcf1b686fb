package com.hp.hpl.sparta.xpath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "." step prints as its node test followed by its (empty) predicate. */
public class StepTextTest {

    @Test
    public void dotStepPrintsAsADot() {
        assertEquals(".", Step.DOT.toString());
    }
}
