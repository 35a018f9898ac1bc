package com.zalnetor.tprdss.util.file;

import java.io.File;

/**
 * Provies directory-recursive access to a directory's children.
 *
 */
public class DirectoryScanner {

    /** Object implementing recursive directory access method. */
    private FileAccessor fa;

    /**
     * Constructor.
     * @param fa Object implementing recursive directory access method.
     */
    public DirectoryScanner(FileAccessor fa) {
        this.fa = fa;
    }

    /**
     * Execute the specified operation on the given directory and recurse it
     * using DFS.
     * 
     * @param directory Directory whose files to scan.
     * @return True if completed, false otherwise (cancelled).
     * @throws Exception 
     */
    public boolean recurse(File directory) throws Exception {
        return _recurse(directory);
    }

    /**
     * Execute the specified operation on the given directory and recurse it
     * using DFS.
     * 
     * @param directory Directory whose files to scan.
     * @return True if completed, false otherwise (cancelled).
     * @throws Exception 
     */
    private boolean _recurse(File directory) throws Exception {
        File[] files = directory.listFiles();
        // not a directory, or one that cannot be read: nothing in it to scan
        if (files == null) {
            return true;
        }
        for (File file : files) {
            // The accessor sees every entry, directories included, before the scan descends into
            // it; false cancels the whole scan.
            if (!fa.access(file)) {
                return false;
            }
            if (file.isDirectory()) {
                // A cancel at any depth stops every level above it. Recursion depth equals tree
                // depth.
                if (!_recurse(file)) {
                    return false;
                }
            }
        }
        return true;
    }

}
