package com.bridalia.vant.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.vfs.annotations.VirtualTask;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A task run as the target executor runs it: only virtual tasks execute, and undoing one drops the
 * properties it set.
 */
public class TaskExecutorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sets the property "ran" to its message. */
    @VirtualTask
    public static class SetsProperty extends Task {
        private String message;

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public void execute() {
            getProject().setProperty("ran", message);
        }
    }

    private VirtualAnt ant;
    private VirtualTarget target;

    @Before
    public void setUp() throws Exception {
        File file = new File(tmp.getRoot(), "build.xml");
        FileUtils.writeStringToFile(file, "<project><target name=\"t\">"
                + "<available property=\"found\" file=\"build.xml\"/><virtual message=\"${ant.file}\"/>"
                + "</target></project>");
        ant = new VirtualAnt(file);
        ant.getProject().addTaskDefinition("virtual", SetsProperty.class);
        ant.readBuildFile();
        target = ant.getTargetManager().getTargetFromCurrentFile("t");
    }

    @After
    public void tearDown() {
        Core.resetVfs();
    }

    @Test
    public void aTaskNotVirtualIsNotRun() {
        TaskDefinition available = target.getTasks()[0];
        target.getTaskExecutor().executeTask(available, ant.getTargetPlayer());
        assertTrue(available.isNotVirtual());
        assertEquals("<html>Task not virtual</html>", available.getErrorMsg());
        assertNull(ant.getProject().getProperty("found"));
    }

    @Test
    public void aVirtualTaskRunsAndItsPropertiesGoOnUndo() {
        TaskDefinition virtual = target.getTasks()[1];
        target.getTaskExecutor().executeTask(virtual, ant.getTargetPlayer());
        assertFalse(virtual.isNotVirtual());
        assertNull(virtual.getErrorMsg());
        assertEquals(ant.getBuildFile().getAbsolutePath(), ant.getProject().getProperty("ran"));

        ant.getTargetManager().getTaskUndoManager().moveBack();
        assertNull(ant.getProject().getProperty("ran"));
        target.getTaskExecutor().executeTask(virtual, ant.getTargetPlayer());
        assertEquals(ant.getBuildFile().getAbsolutePath(), ant.getProject().getProperty("ran"));
    }
}
