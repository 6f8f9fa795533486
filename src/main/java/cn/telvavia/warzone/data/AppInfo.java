package cn.telvavia.warzone.data;

/**
 * An app installed in the VM, for one of its users.
 */
public class AppInfo {
    private String packageName;
    private int userId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
