/*
 * Saves the main build file and every file it imports. collectFilesToSave walks each managed build
 * file and its imports depth-first into one list. A single file is written directly; otherwise a
 * SaveDialog lets the user pick which files to save, or, when the dialog is switched off, all of
 * them are written. The main file is saved from the XML pane's text while the XML view is showing,
 * and from its model otherwise.
 */
package com.bridalia.vant.gui.actions.toolbar;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.buildfile.BuildFileManager;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.TabbedWindow;
import com.bridalia.vant.gui.VAntExplorer;
import com.bridalia.vant.gui.dialogs.TimerDialog;
import com.bridalia.vant.gui.dialogs.toolbar.SaveDialog;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Saves build files together with all their imports.
 * If more than one file is to be saved, a dialog can be shown to allow
 * the user to manually select the files they wish to save.
 */
public class SaveAction extends AbstractAction {

    private final BuildFileManager buildFileManager;
    private final TabbedWindow parentWindow;
    private boolean showSaveDialog = true;


    public SaveAction(TabbedWindow parentWindow, BuildFileManager buildFileManager) {
        super("Save", IconManager.getIcon(IconManager.SAVE));

        this.buildFileManager = buildFileManager;
        this.parentWindow = parentWindow;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            performSave();
        } catch (IOException te) {
            JOptionPane.showMessageDialog(parentWindow, te.getMessage(), "Error saving file", JOptionPane.ERROR_MESSAGE);
        }
    }

    void performSave() throws IOException {
        // In evaluation mode a timer dialog is shown before the save proceeds.
        if (VAntExplorer.isEvaluation) {
            new TimerDialog(parentWindow).setVisible(true);
        }

        doSave(collectFilesToSave());
    }

    /**
     * Saves the text of the xml pane into the given file.
     */
    private void saveXmlForFile(BuildFile file) throws IOException {

        String xml = parentWindow.getXmlPaneText();
        if (xml == null) {
            xml = "";
        }
        file.saveXml(xml);
    }

    private void doSave(List<BuildFile> files) throws IOException {
        // The list is empty only when the manager reports no build files.
        assert files.size() > 0;
        if (files.size() == 1) {
            saveBuildFile(files.get(0));
        } else {
            if (showSaveDialog) {
                // show save dialog
                SaveDialog saveDialog = new SaveDialog(parentWindow);
                saveDialog.setBuildFiles(files.toArray(new BuildFile[files.size()]));
                saveDialog.setVisible(true);
                // A cancelled dialog saves nothing and raises no error.
                if (!saveDialog.wasCancelled()) {
                    List<BuildFile> filesFromDialog = saveDialog.getSelectedFiles();
                    for (BuildFile file : filesFromDialog) {
                        saveBuildFile(file);
                    }
                }
            } else {
                for (BuildFile file : files) {
                    saveBuildFile(file);
                }
            }
        }
    }


    private void saveBuildFile(BuildFile file) throws IOException {
        // Compared by identity: only the very object returned as the main build file takes the
        // XML-pane path, and only when the XML view is active.
        if (buildFileManager.getMainBuildFile() == file && parentWindow.isOnXmlView()) {
            saveXmlForFile(file);
        } else {
            file.save();
        }
    }

    /**
     * Files are not deduplicated, so one reached through two imports, or listed both directly and
     * as an import, appears and is saved more than once. For example, main importing A, which
     * imports B, gives [main, A, B].
     */
    private List<BuildFile> collectFilesToSave() {
        List<BuildFile> files = new ArrayList<BuildFile>();

        for (BuildFile f : buildFileManager.getAllBuildFiles()) {
            files.add(f);
            files.addAll(getAllImportedFiles(f));
        }

        return files;
    }

    private static List<BuildFile> getAllImportedFiles(BuildFile parent) {
        List<BuildFile> files = new ArrayList<BuildFile>();
        for (BuildFile buildFile : parent.getImportedFiles()) {
            files.add(buildFile);
            files.addAll(getAllImportedFiles(buildFile));
        }


        return files;
    }


    public void setShowSaveDialog(boolean showSaveDialog) {
        this.showSaveDialog = showSaveDialog;
    }
}
