package cn.telvavia.warzone.view;

import android.content.Context;

/**
 * The app's two-button dialog (BaseDialog) under the names its callers give it.
 */
public class StandardDialog extends BaseDialog {
    public interface OnClickedListener extends OnCallback {
    }

    public StandardDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setContentUi(content);
    }

    public void setCancelStr(String text) {
        setBtnCancelText(text);
    }

    public void setSureStr(String text) {
        setBtnConfirmText(text);
    }

    public void setListener(OnClickedListener listener) {
        setOnCallback(listener);
    }
}
