/*
 * Supplies the user and system roots held in static fields of Prefs; after Prefs.reset() it
 * returns the new roots.
 */
package com.zalnetor.tprdss.util.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class PrefsFactory implements PreferencesFactory {

    @Override
    public Preferences systemRoot() {
        return Prefs.m_SystemRoot;
    }

    @Override
    public Preferences userRoot() {
        return Prefs.m_UserRoot;
    }

}
