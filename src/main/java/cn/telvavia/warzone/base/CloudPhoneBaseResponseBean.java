package cn.telvavia.warzone.base;

/**
 * The backend's answer to a cloud-phone call that carries no data (unbinding, the session's uuid).
 */
public class CloudPhoneBaseResponseBean extends BaseResponseBean<Object> {

    public CloudPhoneBaseResponseBean(BaseResponseBean<?> answer) {
        code = answer.getCode();
        msg = answer.getMsg();
    }
}
