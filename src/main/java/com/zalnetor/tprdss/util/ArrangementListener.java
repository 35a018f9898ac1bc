/*
 * Receives Arrangement's progress lines and its generated file-list text.
 */
package com.zalnetor.tprdss.util;

public interface ArrangementListener {

	void log(String string);

	void generated(String dssFLStr);

}
