/*
 * Keeps preferences in memory: each node stores its key-value pairs in a hash map and its child
 * names in a list, below a static user root and a static system root. The class-node helpers turn
 * a class name into a slash path and look it up from the Preferences user or system root. load()
 * and save() move preferences to and from an XML file in a TPRDSS folder under the user's home,
 * through the standard Preferences import and export. Flush and sync do nothing, so save() is the
 * only way the tree reaches disk.
 */
package com.zalnetor.tprdss.util.prefs;

import com.zalnetor.tprdss.Messages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class Prefs extends AbstractPreferences {

    /**
     * Key-value pairs of this node alone; each child node keeps its own map.
     */
    protected Map<String, String> m_Values = new HashMap<String, String>();
    /**
     * Names of the children made through childSpi; removeNodeSpi on a child takes its entry out
     * again.
     */
    protected List<String> m_ChildrenNames = new ArrayList<String>();
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Roots that PrefsFactory hands out; reset() replaces both, and nodes fetched earlier stay
     * attached to the old trees.
     */
    static Prefs m_UserRoot = new Prefs();
    static Prefs m_SystemRoot = new Prefs();

    /**
     * Root constructor: AbstractPreferences needs a null parent and an empty name for a root node.
     */
    public Prefs() {
        super(null, "");
    }

    public Prefs(AbstractPreferences parent, String name) {
        super(parent, name);
    }

    /**
     * Discards both in-memory trees, so any value not yet written by save() is lost.
     */
    public static void reset() {
        m_UserRoot = new Prefs();
        m_SystemRoot = new Prefs();
    }

    /**
     * @param c
     * @return the user preference node for this class.
     * @see java.util.prefs.Preferences#userNodeForClass(java.lang.Class)
     */
    public static Preferences userNodeForClass(Class<?> c) {
        // getNodeName gives an absolute path, so node() resolves it from the root; for com.a.B
        // that is /com/a/B.
        return userRoot().node(getNodeName(c));
    }

    /**
     * @param c
     * @return the system preference node for this class.
     * @see java.util.prefs.Preferences#systemNodeForClass(java.lang.Class)
     */
    public static Preferences systemNodeForClass(Class<?> c) {
        return systemRoot().node(getNodeName(c));
    }

    /**
     * @param clazz
     * @return node name
     * @throws IllegalArgumentException
     */
    private static String getNodeName(Class<?> clazz) {
        // An array class has no package to map to a node path, so it is rejected with a localized
        // message.
        if (clazz.isArray()) {
            throw new IllegalArgumentException(Messages.getString("Prefs.ArraysNoAssoc")); //$NON-NLS-1$
        }
        String className = clazz.getName();
        int pkgEndIndex = className.lastIndexOf('.');
        // A class in the default package has no dot; for example Foo gives /<unnamed>/Foo.
        if (pkgEndIndex < 0) {
            return "/<unnamed>/" + className; //$NON-NLS-1$
        }
        // Each dot becomes a slash: com.zalnetor.tprdss.X gives /com/zalnetor/tprdss/X.
        return "/" + className.replace('.', '/'); //$NON-NLS-1$
    }

    /**
     * @return the path of the preferences store
     */
    private static String getPrefsPath() {

        String path = System.getProperty("user.home");
        // With no user.home the path becomes /TPRDSS.
        if (path == null) {
            path = "";
        }
        path += "/TPRDSS";
        File file = new File(path);
        // Only the last folder level is created here; the folder above it must already exist.
        if (!file.exists()) {
            file.mkdir();
        }

        path += "/prefs.xml";
        return path;
    }

    /**
     * This method attempts to load the user's preferences from the default location.
     * @throws IOException
     * @throws InvalidPreferencesFormatException
     */
    public static void load() throws IOException, InvalidPreferencesFormatException {
        String path = getPrefsPath();
        File file = new File(path);
        // A missing file means nothing has been saved yet, so loading is skipped instead of
        // failing.
        if (!file.exists()) {
            return;
        }

        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(path));
            // importPreferences reads the XML and writes its nodes into the tree of the default
            // Preferences factory.
            Preferences.importPreferences(is);
        } finally {
            // is stays null when opening the file throws, and close is skipped then.
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * This method attempts to store the user's preferences to the default location.
     * 
     * @throws IOException
     * @throws BackingStoreException
     */
    public static void save() throws IOException, BackingStoreException {
        String path = getPrefsPath();
        // The export starts at the user root, so the whole user tree is written and the system
        // tree is not.
        Preferences prefs = Preferences.userRoot();
        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing file, so each save replaces the earlier
            // contents.
            os = new BufferedOutputStream(new FileOutputStream(path));
            prefs.exportSubtree(os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Values live only in memory, so flushing has nothing to write.
     */
    @Override
    protected void flushSpi() throws BackingStoreException {
    }

    @Override
    protected void removeNodeSpi() throws BackingStoreException {
        // Removing this node's name from its parent's list keeps childrenNamesSpi from listing it;
        // a root has no parent.
        Prefs parent = (Prefs) parent();
        if (parent != null) {
            parent.m_ChildrenNames.remove(name());
        }
    }

    @Override
    protected void syncSpi() throws BackingStoreException {
    }

    @Override
    protected String[] childrenNamesSpi() throws BackingStoreException {
        return m_ChildrenNames.toArray(EMPTY_STRING_ARRAY);
    }

    @Override
    protected String[] keysSpi() throws BackingStoreException {
        return m_Values.keySet().toArray(EMPTY_STRING_ARRAY);
    }

    @Override
    protected void removeSpi(String key) {
        m_Values.remove(key);
    }

    @Override
    protected String getSpi(String key) {
        return m_Values.get(key);
    }

    @Override
    protected void putSpi(String key, String value) {
        m_Values.put(key, value);
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        // The name is recorded before the new node is made; that new node starts with no values
        // and no children.
        m_ChildrenNames.add(name);
        return new Prefs(this, name);
    }

}
