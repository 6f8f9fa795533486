package cn.telvavia.warzone.base;

/**
 * The backend's answer: code 0 is success, anything else comes with a message.
 */
public class BaseResponseBean<T> {
    protected int code;
    protected String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
