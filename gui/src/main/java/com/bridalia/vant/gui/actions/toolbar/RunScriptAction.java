/*
 * Runs the current build script from the toolbar. A RunAntDialog collects the target, runtime
 * properties and paths, and the build files are then saved through SaveAction. An AntRunnerWorker
 * then launches ant off the event thread and streams its output lines into a RunningScriptDialog,
 * where target header lines are shown in bold. When the worker finishes, a ResyncAction is run so
 * the virtual file system matches the disk again. The last properties and paths entered are kept
 * on this action and offered again the next time the dialog opens.
 */
package com.bridalia.vant.gui.actions.toolbar;

import com.bridalia.vant.core.VirtualAnt;
import com.bridalia.vant.core.VirtualTarget;
import com.bridalia.vant.gui.IconManager;
import com.bridalia.vant.gui.TabbedWindow;
import com.bridalia.vant.gui.dialogs.toolbar.RunAntDialog;
import com.bridalia.vant.gui.dialogs.toolbar.RunningScriptDialog;
import com.bridalia.vant.gui.runner.VantAntRunner;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Executes the current build script.
 * First displays a dialog to configure ant targets and runtime
 * properties etc.
 */
public class RunScriptAction extends AbstractAction {

    private final TabbedWindow parentFrame;
    private final VirtualAnt virtualAnt;
    /**
     * Both start as null and are refilled from the dialog after each showing; the worker reads
     * them when it launches ant.
     */
    private List<String> runtimeProperties;
    private List<String> runtimePaths;


    public RunScriptAction(TabbedWindow parentFrame, VirtualAnt virtualAnt) {
        super("Execute Script", IconManager.getIcon(IconManager.RUN_SCRIPT)); //NON-NLS

        this.parentFrame = parentFrame;
        this.virtualAnt = virtualAnt;
    }

    public void actionPerformed(ActionEvent e) {
        // get user input, show dialog
        final VirtualTarget[] targets = virtualAnt.getTargetManager().getTargets();
        final RunAntDialog dialog = new RunAntDialog(parentFrame, targets);
        dialog.setRuntimeProperties(runtimeProperties);
        dialog.setPaths(runtimePaths);

        dialog.setVisible(true);
        // Read back before the cancel check, so values edited in a cancelled dialog are still
        // remembered for the next run.
        runtimeProperties = dialog.getRuntimeProperties();
        runtimePaths = dialog.getRuntimePaths();

        if (dialog.wasCancelled()) {
            return;
        }

        // execute ant in the background, show output
        final VirtualTarget targetToExecute = dialog.getSelectedTarget();
        if (targetToExecute != null) {
            // If saving fails the error has already been shown and nothing is run.
            if (doSave()) {
                // An implicit target is passed to the runner as a null target name; any other
                // target is passed by its name.
                final String antTarget = targetToExecute.isImplicit() ? null
                        : targetToExecute.getName();
                final RunningScriptDialog runningScriptDialog = new RunningScriptDialog(parentFrame);
                final AntRunnerWorker worker = new AntRunnerWorker(runningScriptDialog, virtualAnt.getBuildFile(), antTarget);
                worker.execute();
                runningScriptDialog.setVisible(true);
            }
        }
    }


    private void doResync() {
        final ResyncAction action = new ResyncAction(virtualAnt, parentFrame.getExplorerPanel());
        action.actionPerformed(null);
    }


    /**
     * Saves without the file-selection dialog, so every collected file is written; an IOException
     * is shown in an error box and reported as false.
     */
    private boolean doSave() {
        final SaveAction action = new SaveAction(parentFrame, virtualAnt.getTargetManager().getBuildFileManager());
        action.setShowSaveDialog(false);
        boolean succeeded = true;
        try {
            action.performSave();
        } catch (IOException e1) {
            JOptionPane.showMessageDialog(parentFrame, e1.getMessage(), "Error saving build file", JOptionPane.ERROR_MESSAGE);
            succeeded = false;
        }
        return succeeded;
    }


    /**
     * Runs ant in the background and posts the output back to the RunningScriptDialog
     */
    class AntRunnerWorker extends SwingWorker<Void, String> {

        private final RunningScriptDialog runningScriptDialog;
        private final File buildFile;
        private final String targetName;
        private final List<String> targetNamesList;

        public AntRunnerWorker(RunningScriptDialog runningScriptDialog, File buildFile, String targetName) {
            this.runningScriptDialog = runningScriptDialog;
            this.buildFile = buildFile;
            this.targetName = targetName;

            // Each entry is the target name plus ":\n", the exact form a published output line
            // takes when ant prints that target's header, e.g. "compile:" becomes "compile:\n".
            targetNamesList = new ArrayList<String>();
            for (VirtualTarget target : virtualAnt.getTargetManager().getTargets()) {
                targetNamesList.add(target.getName() + ":\n");
            }
        }

        protected Void doInBackground() throws Exception {
            InputStream inputStream;
            BufferedReader reader = null;
            try {
                //noinspection unchecked
                inputStream = VantAntRunner.runAnt(buildFile, targetName, runtimeProperties, runtimePaths);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    line += "\n"; //NON-NLS
                    publish(line);
                    // Reading stops at the "Total Time:" summary line rather than at end of
                    // stream; the finally block still closes the reader.
                    if (line.startsWith("Total Time:")) {
                        return null;
                    }
                }
            } catch (IOException e) {
                publish("IO Error occurred while executing ant\n");
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }

            return null;
        }

        /**
         * Runs on the event thread after doInBackground returns or throws, marking the dialog done
         * and then resyncing.
         */
        protected void done() {
            runningScriptDialog.setAsDone();
            doResync();
        }

        /**
         * Receives batches of published lines on the event thread; a line equal to a known target
         * header goes to bold output.
         */
        protected void process(List<String> chunks) {
            for (String s : chunks) {
                if (isTargetName(s)) {
                    runningScriptDialog.addBoldOutputText(s);
                } else {
                    runningScriptDialog.addOutputText(s);
                }
            }
        }


        private boolean isTargetName(String s) {
            return targetNamesList.contains(s);
        }
    }
}
