/*
 * Holds the stored version strings, one field per component. DbUpdater reads and writes dbVersion,
 * which names the last update step applied, and doUpdate finds its place in the history by exact
 * string match.
 */
package org.altetix.irosaConnect.common.util.update;

public class Version {

    private long id;
    private String dbVersion;
    private String singleVersion;
    private String viewerVersion;
    private String serverVersion;

    public long getId() {
        return this.id;
    }

    /**
     * The setter is private, so code outside this class can read the id but never assign it.
     */
    private void setId(long id) {
        this.id = id;
    }

    public String getDbVersion() {
        return this.dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getSingleVersion() {
        return singleVersion;
    }

    public void setSingleVersion(String singleVersion) {
        this.singleVersion = singleVersion;
    }

    public String getViewerVersion() {
        return viewerVersion;
    }

    public void setViewerVersion(String viewerVersion) {
        this.viewerVersion = viewerVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }
}
