package com.galtator.model;

/** One app the engine copies into the VM before boot, and where it goes. */
public class PreinstallConfig {

    public enum TYPE {SYSTEM_APP, PRIVATE_APP, USER_APP}

    private TYPE type;
    private String filepath;
    private String directoryName;
    private String filename;
    private boolean ignoreVersion;

    public static PreinstallConfig createSystemApp(String filepath, String directoryName, String filename) {
        PreinstallConfig config = new PreinstallConfig();
        config.type = TYPE.SYSTEM_APP;
        config.filepath = filepath;
        config.directoryName = directoryName;
        config.filename = filename;
        return config;
    }

    public static PreinstallConfig createUserApp(String filepath) {
        PreinstallConfig config = new PreinstallConfig();
        config.type = TYPE.USER_APP;
        config.filepath = filepath;
        return config;
    }

    public TYPE getType() { return type; }
    public String getFilepath() { return filepath; }
    public String getDirectoryName() { return directoryName; }
    public String getFilename() { return filename; }
    public boolean isIgnoreVersion() { return ignoreVersion; }
}
