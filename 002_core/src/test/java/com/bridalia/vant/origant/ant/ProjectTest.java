package com.bridalia.vant.origant.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The clocks of the project's properties and references, the order topoSort gives and the
 * conditions of targets.
 */
public class ProjectTest {

    private final Project project = new Project();

    @Test
    public void propertiesSetAtATickAreGoneAfterOneDecrement() {
        PropertyHelper helper = project.getPropertyHelper();
        project.setProperty("kept", "1");
        helper.incrementClock();
        project.setProperty("kept", "2");
        project.setUserProperty("user", "u");
        assertEquals("2", project.getProperty("kept"));
        assertEquals(2, helper.getTickCount());

        helper.decrementClock();
        assertEquals(1, helper.getTickCount());
        assertEquals("1", project.getProperty("kept"));
        assertNull(project.getProperty("user"));
        assertNull(project.getUserProperty("user"));
    }

    @Test
    public void referencesSetAtATickAreGoneAfterOneDecrement() {
        Object kept = new Object();
        project.addReference("kept", kept);
        project.incrementReferencesClock();
        project.addReference("added", new Object());
        assertEquals(2, project.references.getTickCount());

        project.decrementReferencesClock();
        assertEquals(1, project.references.getTickCount());
        assertNull(project.getReference("added"));
        assertEquals(kept, project.getReference("kept"));
    }

    private void addTarget(String name, String depends) {
        Target target = new Target();
        target.setName(name);
        target.setDepends(depends);
        project.addOrReplaceTarget(target);
    }

    @Test
    public void topoSortGivesDependenciesFirstAndTheRootLast() {
        addTarget("a", "");
        addTarget("b", "a");
        addTarget("c", "b, a");
        addTarget("other", "");
        List<String> names = new ArrayList<String>();
        for (Object target : project.topoSort("c")) {
            names.add(((Target) target).getName());
        }
        assertEquals(List.of("a", "b", "c"), names);

        addTarget("a", "c");
        try {
            project.topoSort("c");
            fail();
        } catch (BuildException e) {
            assertEquals("Circular dependency: c <- a <- b <- c", e.getMessage());
        }
    }

    @Test
    public void ifAndUnlessTestTheExpandedPropertyName() {
        Target target = new Target();
        target.setProject(project);
        target.setIf("${which}");
        target.setUnless("stop");
        project.setProperty("which", "go");
        assertFalse(target.testIfCondition());
        assertTrue(target.testUnlessCondition());

        project.setProperty("go", "");
        project.setProperty("stop", "");
        assertTrue(target.testIfCondition());
        assertFalse(target.testUnlessCondition());
    }
}
