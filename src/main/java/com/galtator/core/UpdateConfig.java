package com.galtator.core;

import java.util.List;

/**
 * upgrade.rl of a full ROM upgrade (JSON): files and folders to delete, file contents to replace.
 */
class UpdateConfig {
    private List<String> deleteFiles;
    private List<String> deletePaths;
    private List<UpdateFileEntry> replaceFiles;

    public List<String> getDeleteFiles() {
        return deleteFiles;
    }

    public List<String> getDeletePaths() {
        return deletePaths;
    }

    public List<UpdateFileEntry> getReplaceFiles() {
        return replaceFiles;
    }

    /** In the file at path, the text content is replaced by mode. */
    static class UpdateFileEntry {
        private String path;
        private String content;
        private String mode;

        public String getPath() {
            return path;
        }

        public String getContent() {
            return content;
        }

        public String getMode() {
            return mode;
        }
    }
}
