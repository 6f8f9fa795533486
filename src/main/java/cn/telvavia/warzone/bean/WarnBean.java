package cn.telvavia.warzone.bean;

/**
 * A warning to show the user before going on.
 */
public class WarnBean {
    private final String msg;

    public WarnBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
