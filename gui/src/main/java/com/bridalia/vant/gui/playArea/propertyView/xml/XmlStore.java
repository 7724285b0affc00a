package com.bridalia.vant.gui.playArea.propertyView.xml;

import edu.umd.cs.findbugs.annotations.CheckForNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class is responsible for storing (possibly through processing)
 * the xml representation of tasks to good use. It allows a representation
 * of these tasks to be stored and stored as objects in memory. Possible
 * (Instead of having to process every time an xml type def is needed).
 * 
 */
public final class XmlStore {
    
    /**
     * Caches of loaded descriptors: tasks by task name, types by nested element class name,
     * typesEx by type name. Failed loads are not cached, so they are retried on every call.
     */
    private final Map<String, XmlElement> tasks = 
            new HashMap<String, XmlElement>();
    private final Map<String, XmlElement> types = 
            new HashMap<String, XmlElement>();
    private final Map<String, XmlElement> typesEx = 
            new HashMap<String, XmlElement>();
    
    private final TaskConfigFileReader fileReader = new TaskConfigFileReader();
    
    /**
     * taskProps and typeProps map names to class names. extratypes.properties maps class names,
     * written with '.' for nested classes, to descriptor file names.
     */
    private final static String taskdefs = 
            "/com/bridalia/vant/origant/ant/taskdefs/defaults.properties";
    private final static String typedefs = 
            "/com/bridalia/vant/origant/ant/types/defaults.properties";
    
    private final static String TASK_XML_LOC = "/com/bridalia/vant/gui/xml/tasks/";
    private final static String TYPE_XML_LOC = "/com/bridalia/vant/gui/xml/types/";
    
    
    private final Properties typeProps = new Properties();
    private final Properties taskProps = new Properties();
    private final Properties extraTypeProps = new Properties();
    
    /**
     * An IOException while loading is only printed, and the store keeps whatever properties were
     * loaded before it.
     */
    public XmlStore() {
        try {
            loadProperties();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    private void loadProperties() throws IOException {
        InputStream stream = getClass().getResourceAsStream(taskdefs);
        try {
            taskProps.load(stream);
        } finally {
            stream.close();
        }
        stream = getClass().getResourceAsStream(typedefs);
        try {
            typeProps.load(stream);
        } finally {
            stream.close();
        }
        InputStream is = getClass()
                .getResourceAsStream("/com/bridalia/vant/gui/xml/types/extratypes.properties");
        try {
            extraTypeProps.load(is);
        } finally {
            is.close();
        }
    }
    
    /**
     * Returns the XmlElement object representing the attributes,
     * nested elements and other properties of the ant type.
     * @param name the ant type to retrieve.
     * @return XmlElement object corresponding to the specified type.
     * null if no entry exists.
     */
    @CheckForNull
    public XmlElement getXmlForType(final String name) {
        XmlElement elem = typesEx.get(name);
        if(elem == null) {
            // The path is TYPE_XML_LOC + name + ".xml", so fileset gives
            // /com/bridalia/vant/gui/xml/types/fileset.xml.
            StringBuilder source = new StringBuilder(TYPE_XML_LOC);
            source.append(name);
            source.append(".xml");
            elem = fileReader.loadXmlFile(source.toString());
            if(elem!=null) {
                typesEx.put(name, elem);
            }
        }
        
        return elem;
    }
    
    /**
     * Returns the XmlElement object representing the attributes,
     * nested elements and other properties of the ant task.
     * @param name the ant task to retrieve.
     * @return XmlElement object corresponding to the specified type.
     * null if no entry exists.
     */
    @CheckForNull
    public XmlElement getXmlForTask(final String name) {
        XmlElement elem = tasks.get(name);
        if(elem == null) {
            StringBuilder source = new StringBuilder(TASK_XML_LOC);
            source.append(name);
            source.append(".xml");
            elem = fileReader.loadXmlFile(source.toString());
            if(elem != null) {
                // The three inherited attributes are added once, before caching, so a cached
                // element never gets them twice.
                addTaskDefaultXmlAttributes(elem);
                tasks.put(name, elem);
            }
        }
        
        return elem;
    }
    
    /**
     * Retrieves the Xml type of a given nested element. The xml file is
     * looked up in the types definitions, then the extra types, and
     * finally the task definitions, so the caller needs no knowledge of
     * where it is stored. Loaded elements are cached by type.
     * @param elem the nested element to retrieve.
     * @return XmlElement the element which represents the nested element.
     * Null if nested element doesn't exist.
     */
    @CheckForNull
    public XmlElement getXmlForNestedElement(final XmlNestedElement elem) {
        String type = elem.getType();
        // Lookup order is type definitions, then extra types, then task definitions. Only a task
        // match gets the default task attributes, and an empty file name counts as not found.
        XmlElement retVal = types.get(type);
        
        if(retVal == null) {
            boolean task = false;
            String loc = TYPE_XML_LOC;
            
            String xmlFile = null;
            //try the type definitions first. This should contain
            //all the nested types.
            xmlFile = findInValues(type, typeProps);
            
            //Maybe its another nested element; these are stored
            //with . instead of the $ nested class separator.
            if(xmlFile == null) {
                // For example, pkg.Outer$Inner is looked up as pkg.Outer.Inner.
                xmlFile = (String)extraTypeProps.get(type.replace('$', '.'));
            }
            
            //maybe its a task nested element like class fork
            if(xmlFile == null) {
                xmlFile = findInValues(type, taskProps);

                // loc and task switch even when the task lookup also fails. The null check below
                // then skips loading.
                loc = TASK_XML_LOC;
                task = true;
            } 
            
            if(xmlFile != null && 
                    xmlFile.length() > 0) {
                StringBuilder source = new StringBuilder(loc);
                source.append(xmlFile);
                source.append(".xml");

                retVal = fileReader.loadXmlFile(source.toString());
                
                if(retVal!=null) {
                    if(task) { 
                        addTaskDefaultXmlAttributes(retVal);
                    }
                    types.put(type, retVal);
                }
            }
        }
        
        return retVal;
    }
     
    /**
     * Returns null when the task name is unknown or its class cannot be loaded.
     */
    public Class<?> getClassForTask(final String name) {
        String cn = (String)taskProps.get(name);
        
        if(cn != null) {
            try {
                return Class.forName(cn);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
        
        return null;
    }
    
    /**
     * Reverse lookup that returns the name whose value equals the given class name. If several
     * names share a class, which one is returned depends on the iteration order of the properties.
     */
    private String findInValues(final String key, final Properties props) {
        for(Map.Entry entry:props.entrySet()) {
            if(((String)entry.getValue()).equals(key)) {
                return (String)entry.getKey();
            }
        }
        return null;
    }
    
    /**
     * Returns the task names sorted, as a new array on each call.
     */
    public String[] getAllTaskNames() {
        Set<Object> taskSet = taskProps.keySet();
        String[] taskNames = taskSet.toArray(new String[taskSet.size()]);
        Arrays.sort(taskNames);
        return taskNames;
    }
    
    /**
     * Each ant task has 3 default attributes so we make sure these
     * are added to any xmlelement object that is for
     * a task. These are attributes inherited from the
     * Task java class.
     * 
     * @param elem the element to add the task attributes to.
     */
    private void addTaskDefaultXmlAttributes(final XmlElement elem) {
        // The attributes are appended as id, description, taskname. Descriptors drop these names
        // when read, so they never appear twice.
        XmlAttribute prop1 = new XmlAttribute("id", 
            "The unique ID for this task instance, which allows it to be referenced from other tasks.", 
             String.class);
        XmlAttribute prop2 = new XmlAttribute("description",  
                "Allows you to comment tasks.", 
                String.class);
        XmlAttribute prop3 = new XmlAttribute("taskname",  
            "Specifies an alternative name for the task instance. This will be displayed in the task's output.", 
             String.class);
        
        elem.addAttribute(prop1);
        elem.addAttribute(prop2);
        elem.addAttribute(prop3);
    }
}
