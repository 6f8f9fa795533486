package cn.telvavia.warzone.view;

import android.content.Context;

/**
 * A notice with one confirm button that can't be dismissed otherwise; it shows itself.
 */
public class NoticeDialog extends BaseDialog {

    public NoticeDialog(Context context) {
        super(context);
        setCancelable(false);
        setTitle("提示");
        clearShowBtnCancel();
        show();
    }
}
