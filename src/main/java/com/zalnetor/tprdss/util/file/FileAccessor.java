/*
 * Callback for each file a directory walk visits; returning false stops the walk.
 */
package com.zalnetor.tprdss.util.file;

import java.io.File;

public interface FileAccessor {

    public boolean access(File file) throws Exception;

}
