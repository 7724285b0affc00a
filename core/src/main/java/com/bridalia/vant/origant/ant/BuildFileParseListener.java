package com.bridalia.vant.origant.ant;

import java.io.File;

/**
 * Told of every target the ProjectHelper reads, including the implicit target of each file, once
 * the target holds all its tasks.
 */
public interface BuildFileParseListener {

    void targetAdded(File buildFile, Target target);
}
