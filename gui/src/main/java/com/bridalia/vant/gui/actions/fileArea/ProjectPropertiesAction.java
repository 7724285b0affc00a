/*
 * Edits the main build file's project name, default target and basedir through
 * ProjectPropertiesDialog. The dialog is prefilled from the build file's FileXmlInfo; on
 * confirmation the name and default target are written to both the live Project and the
 * FileXmlInfo so the two agree. The basedir change steps the player fully out, then updates the
 * TargetPlayer and the tree roots.
 */
package com.bridalia.vant.gui.actions.fileArea;

import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.buildfile.FileXmlInfo;
import com.bridalia.vant.gui.actions.playArea.StepOutAction;
import com.bridalia.vant.gui.dialogs.targets.ProjectPropertiesDialog;
import com.bridalia.vant.gui.fileArea.fileTree.TreeRoots;
import com.bridalia.vant.gui.playArea.PaneSetTracker;
import com.bridalia.vant.origant.ant.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class ProjectPropertiesAction implements ActionListener {
	private final TargetPlayer playlist;
	private final JFrame owner;
	private final TreeRoots roots;
	private final VirtualAnt virtualAnt;
	private final PaneSetTracker paneSetTracker;

	public ProjectPropertiesAction(TargetPlayer playlist, JFrame owner, TreeRoots roots, VirtualAnt virtualAnt,
			PaneSetTracker paneSetTracker) {
		this.playlist = playlist;
		this.owner = owner;
		this.roots = roots;
		this.virtualAnt = virtualAnt;
		this.paneSetTracker = paneSetTracker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Project project = virtualAnt.getProject();
		FileXmlInfo xmlInfo = virtualAnt.getMainBuildFile().getXmlInfo();

		ProjectPropertiesDialog modal = new ProjectPropertiesDialog(owner, virtualAnt);
		modal.setProjectName(xmlInfo.getProjectName());
		modal.setDefaultTarget(xmlInfo.getDefaultTarget());
		modal.setBasedir(xmlInfo.getBasedirName());
		modal.setVisible(true);
		// Cancelling leaves the project, the xml info and the roots untouched.
		if (!modal.wasCancelled()) {
			String projectName = modal.getProjectName();
			project.setName(projectName);
			xmlInfo.setProjectName(projectName);

			String defaultTarget = modal.getDefaultTarget();
			project.setDefault(defaultTarget);
			xmlInfo.setDefaultTarget(defaultTarget);

			// The step-out comes before the basedir change, and the roots are refreshed only after
			// the player holds the new basedir.
			StepOutAction.stepOutFully(paneSetTracker, roots);
			playlist.changeBasedir(modal.getBasedir());
			roots.changeBasedir();
			// The xml info takes the basedir name read back from the Project after the change, not
			// the raw text from the dialog.
			xmlInfo.setBasedirName(project.getBaseDirName());

		}
	}
}
