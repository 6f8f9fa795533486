package cn.telvavia.warzone.data;

/**
 * One purchase of the ticker: when (ms), which card type, by which (masked) account.
 */
public class VipPromotionBean {
    private long time;
    private int type;
    private String account;

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
