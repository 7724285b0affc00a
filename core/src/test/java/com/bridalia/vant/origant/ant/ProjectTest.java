/*
 * Tests the Ant project used by the core: PropertyHelper keeps a tick clock under which properties
 * set at a later tick are undone by decrementClock, and target if and unless conditions expand
 * property references before checking whether the named property is set.
 */
package com.bridalia.vant.origant.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The clock of the project's properties and the conditions of targets.
 */
public class ProjectTest {

    private final Project project = new Project();

    @Test
    public void propertiesSetAtATickAreGoneAfterOneDecrement() {
        PropertyHelper helper = project.getPropertyHelper();
        project.setProperty("kept", "1");
        // The clock starts at one tick; incrementing makes it two, and the value "2" and the user
        // property are recorded at that tick.
        helper.incrementClock();
        project.setProperty("kept", "2");
        project.setUserProperty("user", "u");
        assertEquals("2", project.getProperty("kept"));
        assertEquals(2, helper.getTickCount());

        // Going back to one tick drops everything set at tick two, so kept falls back to "1" and
        // user is gone from both views.
        helper.decrementClock();
        assertEquals(1, helper.getTickCount());
        assertEquals("1", project.getProperty("kept"));
        assertNull(project.getProperty("user"));
        assertNull(project.getUserProperty("user"));
    }

    @Test
    public void ifAndUnlessTestTheExpandedPropertyName() {
        Target target = new Target();
        target.setProject(project);
        target.setIf("${which}");
        target.setUnless("stop");
        project.setProperty("which", "go");
        // "${which}" expands to "go", which is not yet set, so the if test fails while the unless
        // test passes.
        assertFalse(target.testIfCondition());
        assertTrue(target.testUnlessCondition());

        // An empty value still counts as set, so the if test passes and the unless test fails.
        project.setProperty("go", "");
        project.setProperty("stop", "");
        assertTrue(target.testIfCondition());
        assertFalse(target.testUnlessCondition());
    }
}
