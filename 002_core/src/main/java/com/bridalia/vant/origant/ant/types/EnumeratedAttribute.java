package com.bridalia.vant.origant.ant.types;

/**
 * An attribute that takes one value of a fixed list.
 */
public abstract class EnumeratedAttribute extends org.apache.tools.ant.types.EnumeratedAttribute {

    protected EnumeratedAttribute() {
    }
}
