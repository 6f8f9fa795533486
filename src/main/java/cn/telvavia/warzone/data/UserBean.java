package cn.telvavia.warzone.data;

/**
 * The signed-in user as the backend describes it. vipType "0" is no VIP; vipExpireTime is in ms.
 */
public class UserBean {
    private String token;
    private String account;
    private String nickname;
    private String phone;
    private String vipType;
    private long vipExpireTime;

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getVipType() {
        return vipType;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }
}
