/*
 * Holds the build's package name, read once from the project build when the class first loads.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.b;

import com.norlelor.video.lib.share.project.Project;

public class BuildInfo {
    public static final String packageName = Project.getInstance().getBuild().getPackageName();
}
