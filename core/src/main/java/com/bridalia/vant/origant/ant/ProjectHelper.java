/*
 * A fresh Handler is driven by a namespace-aware SAX parser for each file. It keeps a stack of
 * open elements, builds targets and UnknownElement trees as tags arrive, and registers targets
 * with the project while reading. Namespace declarations are collected between start tags and
 * handed to the next element. Parser and I/O failures come back as the program's BuildException.
 * Parse listeners are told of the finished targets only after the whole file is read without
 * error.
 */
package com.bridalia.vant.origant.ant;

import com.bridalia.vant.origant.ant.helper.AntXMLContext;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a build file into a project without running anything. Each file gives its targets and one
 * implicit target holding the elements outside targets; every element becomes an
 * {@link UnknownElement} with a {@link RuntimeConfigurable} wrapper, its children, namespace and
 * location. The project's parse listeners are told of each target once the file is read.
 * <p>
 * The first file read into a project is its main file: it sets the project's name, default target,
 * base dir name and the property "ant.file". Files read later into the same project are imported:
 * a target whose name is taken is held as project name + "." + its name, as Ant 1.6.5 does.
 */
public class ProjectHelper extends org.apache.tools.ant.ProjectHelper {

    private static final String PROJECT_HELPER_REFERENCE = "ant.projectHelper";
    private static final String PARSING_CONTEXT_REFERENCE = "ant.parsing.context";

    public static ProjectHelper getProjectHelper() throws BuildException {
        return new ProjectHelper();
    }

    /**
     * Reads the build file from the stream into the project, with a new helper that the project
     * keeps as its helper.
     *
     * @param buildFile
     *            the file the text belongs to, for locations and relative entities
     */
    public static void configureProject(Project project, InputStream in, File buildFile) throws BuildException {
        ProjectHelper helper = getProjectHelper();
        // The helper becomes a project reference before parsing; the stream is not closed here, so
        // the caller keeps that duty.
        project.addReference(PROJECT_HELPER_REFERENCE, helper);
        helper.parse(project, new InputSource(in), buildFile);
    }

    /**
     * Reads the source into the project.
     *
     * @param buildFile
     *            the file reported to the parse listeners
     */
    public void parse(Project project, File source, File buildFile) throws BuildException {
        // The source is what gets read, while buildFile gives the system id, the locations and the
        // file listeners see.
        InputStream in;
        try {
            in = new FileInputStream(source);
        } catch (IOException e) {
            throw new BuildException(e.getMessage(), e);
        }
        try {
            parse(project, new InputSource(in), buildFile);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // all read
            }
        }
    }

    private void parse(Project project, InputSource input, File buildFile) {
        // A file URI as system id lets the parser resolve relative entity references against the
        // build file's directory.
        input.setSystemId(buildFile.toURI().toString());
        Handler handler = new Handler(project, buildFile);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser call startPrefixMapping and fill in uri and
            // localName, which the handler relies on.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(input, handler);
        } catch (SAXParseException e) {
            throw new BuildException(e.getMessage(), e, new Location(buildFile.getAbsolutePath(),
                    e.getLineNumber(), e.getColumnNumber()));
        } catch (SAXException e) {
            // A BuildException from the handler that the parser wrapped is rethrown as is, keeping
            // its own message and location.
            if (e.getException() instanceof BuildException) {
                throw (BuildException) e.getException();
            }
            throw new BuildException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new BuildException(e.getMessage(), e);
        } catch (IOException e) {
            throw new BuildException(e.getMessage(), e);
        }
        // Reached only after a successful parse, so a file with an error tells the listeners
        // nothing.
        for (Target target : handler.targets) {
            project.fireTargetAdded(buildFile, target);
        }
    }

    /**
     * Builds the targets and elements of one file.
     */
    private static final class Handler extends DefaultHandler {

        private final Project project;
        private final File buildFile;
        private boolean imported;
        @CheckForNull
        private String projectName;
        private Locator locator;

        /** The targets read, the implicit one last. */
        private final List<Target> targets = new ArrayList<Target>();
        /**
         * Each parse gets its own handler, so this catches a name repeated within one file, before
         * any import renaming.
         */
        private final Set<String> targetNames = new HashSet<String>();
        private Target implicitTarget;
        @CheckForNull
        private Target currentTarget;

        /** The open elements, innermost first; the project and target elements are null entries. */
        private final LinkedList<UnknownElement> openElements = new LinkedList<UnknownElement>();

        /** Declarations made since the last start tag, prefix to URI. */
        private Map<String, String> pendingDeclarations = new LinkedHashMap<String, String>();

        Handler(Project project, File buildFile) {
            this.project = project;
            this.buildFile = buildFile;
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            this.locator = locator;
        }

        private Location getLocation() {
            return locator == null ? new Location(buildFile.getAbsolutePath())
                    : new Location(buildFile.getAbsolutePath(), locator.getLineNumber(), locator.getColumnNumber());
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) {
            // SAX reports a mapping before the start tag that declares it, so it waits here until
            // that tag arrives.
            pendingDeclarations.put(prefix, uri);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            Map<String, String> declarations = pendingDeclarations;
            // A fresh map keeps each declaration on the element that made it, not on its siblings.
            pendingDeclarations = new LinkedHashMap<String, String>();
            if (implicitTarget == null) {
                // The root must be project; a file whose root is <target>, for example, fails here
                // with its location.
                if (!"project".equals(qName)) {
                    throw new BuildException("Unexpected element \"" + qName + "\"", null, getLocation());
                }
                startProject(attributes, declarations);
                // Pushing an entry for project keeps the depth meaningful: size 1 means directly
                // inside project.
                openElements.addFirst(null);
            } else if (openElements.size() == 1 && "target".equals(qName)) {
                startTarget(attributes, declarations);
                openElements.addFirst(null);
            } else {
                openElements.addFirst(startElement(uri, localName, qName, attributes, declarations));
            }
        }

        private void startProject(Attributes attributes, Map<String, String> declarations) {
            String name = attributes.getValue("name");
            String defaultTarget = attributes.getValue("default");
            String id = attributes.getValue("id");
            String basedir = attributes.getValue("basedir");

            AntXMLContext context = new AntXMLContext(project);
            context.setProjectAttributes(name, defaultTarget, id, basedir);
            for (Map.Entry<String, String> declaration : declarations.entrySet()) {
                context.addNamespaceDeclaration(declaration.getKey(), declaration.getValue());
            }
            project.addReference(PARSING_CONTEXT_REFERENCE, context);

            // The first file read sets ant.file below, so any later file read into this project
            // counts as imported; a value set before the first file has the same effect.
            imported = project.getUserProperty("ant.file") != null;
            projectName = name;
            if (!imported) {
                project.setUserProperty("ant.file", buildFile.getAbsolutePath());
                if (name != null) {
                    project.setName(name);
                }
                if (defaultTarget != null) {
                    project.setDefault(defaultTarget);
                }
                // Without a basedir attribute the name becomes ".".
                project.setBaseDirName(basedir == null ? "." : basedir);
            }
            // Set for every file, main or imported; by string concatenation a project without a
            // name gives the key "ant.file.null".
            project.setUserProperty("ant.file." + name, buildFile.getAbsolutePath());
            if (id != null) {
                project.addReference(id, project);
            }

            // Made at the project start tag, so top-level elements can be added to it as they
            // arrive; its name is the empty string.
            implicitTarget = new Target();
            implicitTarget.setImplicit(true);
            implicitTarget.setName("");
            implicitTarget.setProject(project);
            implicitTarget.setLocation(getLocation());
            implicitTarget.setInImportedFile(imported);
        }

        private void startTarget(Attributes attributes, Map<String, String> declarations) {
            Target target = new Target();
            target.setProject(project);
            target.setLocation(getLocation());
            target.setInImportedFile(imported);
            for (Map.Entry<String, String> declaration : declarations.entrySet()) {
                target.addNamespaceDeclaration(declaration.getKey(), declaration.getValue());
            }
            // Depends is held aside and applied only after the name checks pass, whatever the
            // attribute order.
            String depends = null;
            for (int i = 0; i < attributes.getLength(); i++) {
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);
                if (key.equals("name")) {
                    target.setName(value);
                } else if (key.equals("depends")) {
                    depends = value;
                } else if (key.equals("if")) {
                    target.setIf(value);
                } else if (key.equals("unless")) {
                    target.setUnless(value);
                } else if (key.equals("description")) {
                    target.setDescription(value);
                } else if (key.equals("id")) {
                    target.setIdString(value);
                    project.addReference(value, target);
                } else if (attributes.getURI(i).length() == 0) {
                    throw new BuildException("Unexpected attribute \"" + key + "\"", null, getLocation());
                }
            }
            String name = target.getName();
            if (name == null || name.length() == 0) {
                throw new BuildException("target element appears without a name attribute", null, getLocation());
            }
            if (!targetNames.add(name)) {
                throw new BuildException("Duplicate target '" + name + "'", null, getLocation());
            }
            if (depends != null) {
                target.setDepends(depends);
            }
            // Example: an imported project named common defines build while build already exists,
            // so it is held as common.build; an imported project without a name gets no prefix.
            if (imported && projectName != null && project.getTargets().containsKey(name)) {
                project.log("Already defined in main or a previous import, define " + name + " as " + projectName
                        + "." + name, Project.MSG_VERBOSE);
                name = projectName + "." + name;
                target.setName(name);
            }
            // The main file always adds or replaces; an imported file adds only a free name, so on
            // a clash the earlier target stays, yet this one still reaches the parse listeners.
            if (!imported || !project.getTargets().containsKey(name)) {
                project.addOrReplaceTarget(name, target);
            }
            currentTarget = target;
        }

        private UnknownElement startElement(String uri, String localName, String qName, Attributes attributes,
                Map<String, String> declarations) {
            Target owningTarget = currentTarget != null ? currentTarget : implicitTarget;
            UnknownElement element = new UnknownElement(localName);
            element.setProject(project);
            element.setNamespace(uri);
            element.setQName(qName);
            // The task type is the component name Ant's genComponentName forms from URI and local
            // name; the task name keeps the qualified name as written.
            element.setTaskType(genComponentName(uri, localName));
            element.setTaskName(qName);
            element.setLocation(getLocation());
            element.setOwningTarget(owningTarget);
            for (Map.Entry<String, String> declaration : declarations.entrySet()) {
                element.addNamespaceDeclaration(declaration.getKey(), declaration.getValue());
            }

            RuntimeConfigurable wrapper = new RuntimeConfigurable(element, qName);
            for (int i = 0; i < attributes.getLength(); i++) {
                String name = attributes.getLocalName(i);
                String attributeUri = attributes.getURI(i);
                // An attribute in the element's own namespace or none keeps its local name; one
                // from another namespace is keyed as URI plus qualified name, e.g. a:x bound to
                // urn:a gives "urn:a:a:x".
                if (attributeUri.length() > 0 && !attributeUri.equals(uri)) {
                    name = attributeUri + ":" + attributes.getQName(i);
                }
                wrapper.setAttribute(name, attributes.getValue(i));
            }

            // A null head means the element sits directly in project or a target and becomes a
            // top-level task there; otherwise both the element tree and the wrapper tree get the
            // child, keeping them parallel.
            UnknownElement parent = openElements.getFirst();
            if (parent != null) {
                parent.addChild(element);
                parent.getWrapper().addChild(wrapper);
            } else {
                owningTarget.addTask(element);
            }
            return element;
        }

        @Override
        public void characters(char[] buffer, int start, int length) {
            // Text directly inside project or a target finds no element and is dropped.
            UnknownElement element = openElements.isEmpty() ? null : openElements.getFirst();
            if (element != null) {
                element.getWrapper().addText(buffer, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            openElements.removeFirst();
            // Size 1 after the pop means a direct child of project just closed; with a target
            // open, that child was the target.
            if (openElements.size() == 1 && currentTarget != null) {
                targets.add(currentTarget);
                currentTarget = null;
            } else if (openElements.isEmpty()) {
                targets.add(implicitTarget);
            }
        }
    }
}
