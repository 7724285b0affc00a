/*
 * Checks that VirtualAnt reads a build file from disk, models its targets, tasks, nested elements
 * and imports, and writes it back as XML. Before every test a fresh temporary folder gets
 * build.xml, which imports common.xml, and the main file is read once; tests that rewrite files on
 * disk or change the text call reset to read again. Most checks parse the output of generateXml
 * back with JDOM, so they see edits made in memory without saving. tearDown calls Core.resetVfs
 * after every test.
 */
package com.bridalia.vant.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridalia.vant.core.buildfile.BuildFile;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.defs.TaskElement;
import com.bridalia.vant.core.exceptions.DependencyCalcException;
import com.bridalia.vant.core.exceptions.ErrorReadingFileException;
import com.bridalia.vant.core.exceptions.RenameTargetException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading, editing, generating and saving a build file through VirtualAnt, as the program opens one.
 */
public class VirtualAntTest {
    /**
     * JUnit creates this folder anew before each test and deletes it afterwards, so files written
     * by one test are not seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Namespace URI bound to the prefix ac in BUILD; tests use it to check that prefixed elements
     * and attributes keep their namespace.
     */
    private static final String AC = "antlib:net.sf.antcontrib";

    /**
     * Comments sit outside targets and before the root element, property and import stand at top
     * level, init carries id and description, and build carries depends, if and unless plus a
     * nested fileset and a prefixed ac:if.
     */
    private static final String BUILD = "<?xml version=\"1.0\"?>\n"
            + "<!-- before project -->\n"
            + "<project name=\"demo\" default=\"build\" basedir=\".\" xmlns:ac=\"" + AC + "\">\n"
            + "    <!-- top comment -->\n"
            + "    <property name=\"out\" value=\"out\"/>\n"
            + "    <import file=\"common.xml\"/>\n"
            + "    <!-- init comment -->\n"
            + "    <target name=\"init\" id=\"tinit\" description=\"prepares\">\n"
            + "        <mkdir dir=\"${out}\" ac:flag=\"on\"/>\n"
            + "    </target>\n"
            + "    <target name=\"build\" depends=\"init\" if=\"go\" unless=\"stop\">\n"
            + "        <copy todir=\"${out}\"><fileset dir=\"src\" includes=\"**/*.java\"/></copy>\n"
            + "        <ac:if><equals arg1=\"a\" arg2=\"a\"/></ac:if>\n"
            + "    </target>\n"
            + "</project>\n";

    /**
     * Imported by BUILD; its comment is inside the project element so that saving the imported
     * file can be checked for it.
     */
    private static final String COMMON = "<project name=\"common\">\n"
            + "    <!-- shared target -->\n"
            + "    <target name=\"shared\"><echo message=\"hi\"/></target>\n"
            + "</project>\n";

    private File dir;
    private File buildFile;
    private VirtualAnt ant;

    @Before
    public void setUp() throws Exception {
        // Canonical, so File values built from dir can be compared with equals against the paths
        // VirtualAnt reports for imported files.
        dir = tmp.getRoot().getCanonicalFile();
        buildFile = write("build.xml", BUILD);
        // Must exist before readBuildFile, because reading build.xml follows its import of
        // common.xml.
        write("common.xml", COMMON);
        ant = new VirtualAnt(buildFile);
        ant.readBuildFile();
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so whatever Core.resetVfs clears is not
        // carried into the next test.
        Core.resetVfs();
    }

    /**
     * Creates or overwrites the file in dir, using the platform default charset.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(dir, name);
        FileUtils.writeStringToFile(file, text);
        return file;
    }

    /**
     * Keeps the order of the array, so assertEquals on the list also checks the order of the
     * targets.
     */
    private static List<String> names(VirtualTarget[] targets) {
        List<String> names = new ArrayList<String>();
        for (VirtualTarget target : targets) {
            names.add(target.getName());
        }
        return names;
    }

    private static List<String> names(TaskElement[] tasks) {
        List<String> names = new ArrayList<String>();
        for (TaskElement task : tasks) {
            names.add(task.getName());
        }
        return names;
    }

    /**
     * Serialises the current main file and parses it again, giving the root element as it would be
     * saved.
     */
    private Element generated() throws Exception {
        return new SAXBuilder().build(new StringReader(ant.getMainBuildFile().generateXml())).getRootElement();
    }

    /**
     * Looks only at direct target children of the project, so targets of imported files are never
     * found here; returns null when no target has that name.
     */
    private static Element target(Element project, String name) {
        for (Object o : project.getChildren("target")) {
            if (name.equals(((Element) o).getAttributeValue("name"))) {
                return (Element) o;
            }
        }
        return null;
    }

    /**
     * Walks back from child and returns the text of the nearest earlier comment, skipping
     * whitespace and elements on the way, or null if there is none; for the init target in BUILD
     * this is " init comment ".
     */
    private static String previousComment(Element parent, Element child) {
        for (int i = parent.indexOf(child) - 1; i >= 0; i--) {
            if (parent.getContent(i) instanceof Comment) {
                return ((Comment) parent.getContent(i)).getText();
            }
        }
        return null;
    }

    @Test
    public void readsTargetsTasksNestedElementsAndImports() {
        BuildFile main = ant.getMainBuildFile();
        // The implicit target, holding the top-level tasks, comes first, followed by the targets.
        assertEquals(List.of("(implicit)", "build", "init"), names(main.getTargets()));

        VirtualTarget implicit = main.getImplicitTarget();
        assertTrue(implicit.isImplicit());
        assertEquals(List.of("property", "import"), names(implicit.getTasks()));
        // Reading only models the property task and does not run it, so no value reaches the Ant
        // project.
        assertNull(ant.getProject().getProperty("out"));

        VirtualTarget build = main.getTarget("build");
        assertEquals("init", build.getDependsString());
        assertEquals("go", build.getIfCond());
        assertEquals("stop", build.getUnlessCond());
        assertEquals("prepares", main.getTarget("init").getDescription());
        assertEquals("tinit", main.getTarget("init").getAntTarget().getIdString());

        TaskDefinition[] tasks = build.getTasks();
        assertEquals(List.of("copy", "ac:if"), names(tasks));
        assertEquals("${out}", tasks[0].getAttributeValue("todir"));
        // Nested elements such as fileset are TaskElements with their own attribute values.
        TaskElement fileset = tasks[0].getNestedElements()[0];
        assertEquals("fileset", fileset.getName());
        assertEquals("**/*.java", fileset.getAttributeValue("includes"));
        assertEquals(List.of("equals"), names(tasks[1].getNestedElements()));

        BuildFile[] imported = main.getImportedFiles();
        assertEquals(1, imported.length);
        assertEquals(new File(dir, "common.xml"), imported[0].getFile());
        // The implicit target of the imported file gets a numbered name, so it does not clash with
        // the "(implicit)" target of the main file.
        assertEquals(List.of("(implicit(1))", "shared"), names(imported[0].getTargets()));
        assertEquals(List.of("echo"), names(imported[0].getTarget("shared").getTasks()));
    }

    @Test
    public void emptyFileGivesEmptyProject() throws Exception {
        VirtualAnt empty = new VirtualAnt(write("empty.xml", "  \n"));
        empty.readBuildFile();
        // A file holding only whitespace yields no targets at all, not even an implicit one.
        assertEquals(0, empty.getTargetManager().getTargets().length);
    }

    @Test
    public void malformedFileGivesParserMessage() throws Exception {
        VirtualAnt bad = new VirtualAnt(write("bad.xml", "<project><target name=\"a\"></project>"));
        try {
            bad.readBuildFile();
            fail();
        } catch (ErrorReadingFileException e) {
            // The message carries the parser's text, which names the end tag that was expected.
            assertTrue(e.getMessage(), e.getMessage().contains("</target>"));
        }
    }

    @Test
    public void generatesTheXmlThatWasRead() throws Exception {
        Document doc = new SAXBuilder().build(new StringReader(ant.getMainBuildFile().generateXml()));
        // The comment before the root element survives as the first content of the document.
        assertEquals(" before project ", ((Comment) doc.getContent(0)).getText());
        Element project = doc.getRootElement();
        assertEquals("demo", project.getAttributeValue("name"));
        assertEquals("build", project.getAttributeValue("default"));
        assertEquals(".", project.getAttributeValue("basedir"));
        assertEquals(AC, project.getNamespace("ac").getURI());

        assertEquals(" top comment ", previousComment(project, project.getChild("property")));
        assertEquals("out", project.getChild("property").getAttributeValue("value"));
        assertEquals("common.xml", project.getChild("import").getAttributeValue("file"));

        Element init = target(project, "init");
        assertEquals("tinit", init.getAttributeValue("id"));
        assertEquals("prepares", init.getAttributeValue("description"));
        assertEquals("${out}", init.getChild("mkdir").getAttributeValue("dir"));
        // The prefixed attribute is written in the ac namespace, not as a plain attribute named
        // "ac:flag".
        assertEquals("on", init.getChild("mkdir").getAttributeValue("flag", Namespace.getNamespace(AC)));
        assertEquals(" init comment ", previousComment(project, init));

        Element build = target(project, "build");
        assertEquals("init", build.getAttributeValue("depends"));
        assertEquals("go", build.getAttributeValue("if"));
        assertEquals("stop", build.getAttributeValue("unless"));
        // An attribute absent from the read file is not written, not even as an empty value.
        assertNull(build.getAttribute("description"));
        assertEquals("**/*.java", build.getChild("copy").getChild("fileset").getAttributeValue("includes"));
        Element acIf = build.getChild("if", Namespace.getNamespace(AC));
        assertEquals("ac", acIf.getNamespacePrefix());
        assertEquals("a", acIf.getChild("equals").getAttributeValue("arg2"));
        // Targets of the imported file stay out of the main file's output.
        assertNull(target(project, "shared"));
    }

    @Test
    public void saveWritesTheGeneratedXml() throws Exception {
        BuildFile main = ant.getMainBuildFile();
        main.save();
        // save writes exactly the string from generateXml; the file is read back in the default
        // charset.
        assertEquals(main.generateXml(), FileUtils.readFileToString(buildFile));
    }

    @Test
    public void saveKeepsTheCommentsOfAnImportedFile() throws Exception {
        // An imported file can be saved on its own, and its comments are written with it.
        ant.getMainBuildFile().getImportedFiles()[0].save();
        assertTrue(FileUtils.readFileToString(new File(dir, "common.xml")).contains("<!-- shared target -->"));
    }

    @Test
    public void nonAsciiTextKeepsTheDeclaredEncodingFromXmlTabToSave() throws Exception {
        // The generated text declares ISO-8859-1, so save must write é in that encoding for the
        // file to read back as café in that charset.
        ant.reset(ant.getMainBuildFile().generateXml().replace("prepares", "caf\u00e9"));
        ant.getMainBuildFile().save();
        assertTrue(FileUtils.readFileToString(buildFile, "ISO-8859-1").contains("caf\u00e9"));

        // Changing only the declaration to UTF-8 makes saveXml write the same text as UTF-8 bytes.
        String utf8 = ant.getMainBuildFile().generateXml().replace("ISO-8859-1", "UTF-8");
        ant.reset(utf8);
        assertEquals("caf\u00e9", ant.getMainBuildFile().getTarget("init").getDescription());
        ant.getMainBuildFile().saveXml(utf8);
        assertTrue(FileUtils.readFileToString(buildFile, "UTF-8").contains("caf\u00e9"));
    }

    @Test
    public void filesThatImportEachOtherAreReadOnce() throws Exception {
        // common.xml now imports build.xml and itself; files already read are not read again, so
        // the result is one import with no imports of its own.
        write("common.xml", "<project name=\"common\"><import file=\"build.xml\"/><import file=\"common.xml\"/>"
                + "<target name=\"shared\"/></project>");
        // reset rereads from the text, which also rereads common.xml from disk with its new
        // content.
        ant.reset(FileUtils.readFileToString(buildFile));
        BuildFile[] imported = ant.getMainBuildFile().getImportedFiles();
        assertEquals(1, imported.length);
        assertEquals(0, imported[0].getImportedFiles().length);
        assertEquals(List.of("(implicit(1))", "shared"), names(imported[0].getTargets()));
    }

    @Test
    public void editsTargets() throws Exception {
        TargetManager manager = ant.getTargetManager();
        VirtualTarget deploy = manager.addTarget("deploy");
        deploy.setDependsString("build");
        deploy.setIfCondition("ready");
        deploy.setUnlessCondition("skip");
        deploy.setDescription("ships");
        // A rename keeps the depends, if, unless and description of the target; renaming onto an
        // existing name such as init throws.
        manager.renameTarget("deploy", "ship");
        try {
            manager.renameTarget("ship", "init");
            fail();
        } catch (RenameTargetException e) {
            // expected
        }

        Element ship = target(generated(), "ship");
        assertEquals("build", ship.getAttributeValue("depends"));
        assertEquals("ready", ship.getAttributeValue("if"));
        assertEquals("skip", ship.getAttributeValue("unless"));
        assertEquals("ships", ship.getAttributeValue("description"));
        assertNull(target(generated(), "deploy"));

        // deploy still refers to the renamed target; its dependencies are both implicit targets
        // and then init before build, as build depends on init.
        assertEquals(List.of("(implicit)", "(implicit(1))", "init", "build"), names(deploy.getDependencies()));

        manager.removeTarget("ship");
        assertNull(target(generated(), "ship"));
        // Removing a target drops it from the generated XML and from the targets of the Ant
        // project.
        assertFalse(ant.getProject().getTargets().containsKey("ship"));
    }

    @Test
    public void dependencyCycleFails() {
        TargetManager manager = ant.getTargetManager();
        // init now depends on build while build already depends on init, so computing dependencies
        // finds a cycle.
        manager.getTargetFromCurrentFile("init").setDependsString("build");
        try {
            manager.getTargetFromCurrentFile("build").getDependencies();
            fail();
        } catch (DependencyCalcException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Circular"));
        }
    }

    @Test
    public void resetReadsNewText() throws Exception {
        ant.reset("<project name=\"other\"><target name=\"only\"/></project>");
        assertEquals(List.of("(implicit)", "only"), names(ant.getMainBuildFile().getTargets()));
        assertEquals("other", generated().getAttributeValue("name"));
        try {
            // reset reports malformed text with the same exception and parser message as reading a
            // file.
            ant.reset("<project><target name=\"x\"></project>");
            fail();
        } catch (ErrorReadingFileException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("</target>"));
        }
    }
}
