package com.galtator.model;

import java.util.List;

/** Which launcher packages / classes the guest filters out. */
public class LauncherConfig {
    private List<String> launcherPackageFilterList;
    private List<String> launcherClassFilterList;

    public List<String> getLauncherPackageFilterList() { return launcherPackageFilterList; }
    public List<String> getLauncherClassFilterList() { return launcherClassFilterList; }
}
