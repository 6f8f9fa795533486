package com.galtator.core;

import java.util.List;

/**
 * diff.conf of a partial ROM upgrade (JSON): the files it modifies, deletes and adds.
 */
class PartUpdateConf {
    private List<String> modified_files;
    private List<String> deleted_files;
    private List<String> added_files;

    public List<String> getModified_files() {
        return modified_files;
    }

    public List<String> getDeleted_files() {
        return deleted_files;
    }

    public List<String> getAdded_files() {
        return added_files;
    }
}
