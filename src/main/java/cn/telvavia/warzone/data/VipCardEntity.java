package cn.telvavia.warzone.data;

/**
 * A recharge card: type 1 month, 2 year, 3 SVIP, 10 auto-renewed month; prices in yuan.
 */
public class VipCardEntity {
    private String id;
    private int type;
    private String name;
    private double price;
    private double originalPrice;
    private String badge;
    private String desc;
    private String signShowMsg;
    private String promptMsg;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getBadge() {
        return badge;
    }

    public String getDesc() {
        return desc;
    }

    public String getSignShowMsg() {
        return signShowMsg;
    }

    public String getPromptMsg() {
        return promptMsg;
    }
}
