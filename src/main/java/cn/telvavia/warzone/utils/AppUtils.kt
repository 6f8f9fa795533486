package cn.telvavia.warzone.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import cn.telvavia.warzone.DemoApplication
import cn.telvavia.warzone.databinding.LayoutToastBinding
import cn.telvavia.warzone.user.LoginActivity
import cn.telvavia.warzone.user.VIPActivity
import cn.telvavia.warzone.view.BaseDialog

object AppUtils {
    fun startToLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * A toast on the app's own layout (layout_toast), in the middle of the screen.
     */
    fun showLayoutToast(msg: String) {
        val context = DemoApplication.getContext()
        val binding = LayoutToastBinding.inflate(LayoutInflater.from(context))
        binding.tv.text = msg
        val toast = Toast(context)
        toast.view = binding.root
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Tells a user without VIP that the feature needs it; the confirm button (with the given text)
     * opens the VIP page.
     */
    fun dealNoVipPermission(activity: Activity, btnText: String) {
        val dialog = BaseDialog(activity)
        dialog.setTitle("该功能为VIP专享")
        dialog.setContentUi("开通VIP后即可使用")
        dialog.setBtnConfirmText(btnText)
        dialog.setOnCallback(object : BaseDialog.OnCallback {
            override fun onConfirm() {
                VIPActivity.launch(activity)
            }
        })
        dialog.show()
    }
}
