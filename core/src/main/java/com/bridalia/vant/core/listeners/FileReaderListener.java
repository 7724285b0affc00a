package com.bridalia.vant.core.listeners;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.origant.ant.Project;

/**
 * Told once a build file has been parsed, with the project it was parsed into.
 */
public interface FileReaderListener {

    void onBuildFileRead(BuildFile buildFile, Project project);
}
