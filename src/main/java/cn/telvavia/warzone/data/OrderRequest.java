package cn.telvavia.warzone.data;

/**
 * An order (or auto-renew signing) for one recharge card, sent to the backend.
 */
public class OrderRequest {
    private String shoppingId;
    private String channel;

    public void setShoppingId(String shoppingId) {
        this.shoppingId = shoppingId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
