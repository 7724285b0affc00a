/*
 * Splits the properties of an ant PropertyHelper into three sorted groups for a property sheet.
 * All properties start in the user table. Names that are current JVM system properties move to the
 * system table, then a fixed list of ant built-ins and ant.file.<project name> move to the ant
 * table, and whatever is left stays as user properties. Each getter turns one table into
 * DefaultProperty rows labelled with its category.
 */
package com.bridalia.vant.gui.antprops;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.bridalia.vant.origant.ant.PropertyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AntPropsModel {

    private static final String[] antPropNames = {"ant.file.null", "ant.java.version",
            "ant.project.name", "ant.version", "basedir", "DSTAMP", "TODAY", "TSTAMP"};
    private final Hashtable<String, String> userProps;
    private final Hashtable<String, String> antProps;
    private final Hashtable<String, String> systemProps;


    public AntPropsModel(PropertyHelper antPropertyHelper) {
        userProps = new Hashtable<String, String>(antPropertyHelper.getProperties());
        systemProps = new Hashtable<String, String>();
        antProps = new Hashtable<String, String>();

        // put system props into its table
        @SuppressWarnings({"unchecked"})
        final Enumeration<String> sysPropKeys = (Enumeration<String>) System.getProperties().propertyNames();
        while (sysPropKeys.hasMoreElements()) {
            // System names are moved first, so a name that is both a system property and an ant
            // built-in ends up in the system table.
            removeAndPutIn(sysPropKeys.nextElement(), systemProps);
        }

        // put ant props into its table
        for (String antPropName : antPropNames) {
            removeAndPutIn(antPropName, antProps);
        }

        // move ant.file.<project name>
        final String antProjName = antProps.get("ant.project.name");
        if (!StringUtils.isEmpty(antProjName)) {
            removeAndPutIn("ant.file." + antProjName, antProps);   //NON-NLS
        }
    }


    /**
     * A key absent from the user table is ignored, so each name moves out of it at most once.
     */
    private void removeAndPutIn(String key, Hashtable<String, String> table) {
        if (userProps.containsKey(key)) {
            String s = userProps.get(key);
            if (s != null) {
                table.put(key, s);
            }
            userProps.remove(key);
        }
    }
    

    public List<Property> getAntProperties() {
        return convertToGuiProperties(antProps, "Ant Properties"); //NON-NLS
    }


    public List<Property> getUserProperties() {
        return convertToGuiProperties(userProps, "User Properties"); //NON-NLS
    }


    public List<Property> getSystemProperties() {
        return convertToGuiProperties(systemProps, "System Properties"); //NON-NLS
    }


    private List<Property> convertToGuiProperties(Hashtable<String, String> table, String category) {
        List<Property> properties = new ArrayList<Property>();
        Set<String> 
              collection = table.keySet();
        String[] keys = collection.toArray(new String[collection.size()]);
        // Keys are sorted so rows appear in natural string order; both name and display name are
        // set to the key.
        Arrays.sort(keys);
        for (String key : keys) {
            DefaultProperty p = new DefaultProperty();
            p.setName(key);
            p.setCategory(category);
            p.setDisplayName(key);
            p.setValue(table.get(key));

            properties.add(p);
        }

        return properties;
    }


}
