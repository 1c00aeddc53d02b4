/*
 * Loads key/value settings from a given file path or, when the path is null, from the
 * IROSAconnect.properties resource at the classpath root, and serves them through a shared
 * instance. getProperty always goes through getInstance, which builds that instance from the
 * classpath resource on first use unless instance was already assigned.
 */
package org.altetix.IROSAconnect;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Property Loader
 */
public final class AppConfig {
    public static AppConfig instance;
    
    private Properties properties = new Properties();
    
    public AppConfig(String filename) {
        try {
            InputStream stream;
            if (filename == null) {
                stream = getClass().getResourceAsStream("/IROSAconnect.properties");
            } else {
                stream = new FileInputStream(filename);
            }
            properties.load(stream);
            stream.close();
        } catch (FileNotFoundException ex) {
            // A missing or unreadable source leaves properties null, and getProperty then answers
            // null for every key.
            properties = null;
            Logger.getRootLogger().error("Can't find property file",ex);
        } catch (IOException ex) {
            properties = null;
            Logger.getRootLogger().error("Can't read property file",ex);
        }
    }
    
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(null);
        }
        return instance;
    }

    public static String getProperty(String property) {
        if (AppConfig.getInstance().properties != null) {
            return AppConfig.getInstance().properties.getProperty(property);
        } else {
            return null;
        }
    }
}
