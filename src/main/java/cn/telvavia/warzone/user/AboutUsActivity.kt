/*
 * Shows an about screen with the version and channel, and sends each row tap to another screen.
 * onCreate must assign the binding before initView and initListener, since both read mBinding.
 * Four rows pass a number to DataUtils.getWebResource and hand that same number, with the returned
 * resource, to WebViewActivity.launch. The feedback row opens FeedbackActivity, and the back
 * control finishes the activity.
 */
package cn.telvavia.warzone.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.telvavia.warzone.DemoApplication
import cn.telvavia.warzone.R
import cn.telvavia.warzone.base.BaseActivity
import cn.telvavia.warzone.databinding.ActivityAboutUsBinding
import cn.telvavia.warzone.utils.DataUtils
import cn.telvavia.warzone.utils.MetadataAgent

class AboutUsActivity : BaseActivity<Any>() {
    /**
     * Assigned in onCreate before any other method touches it; reading it earlier throws because
     * it is lateinit.
     */
    private lateinit var mBinding: ActivityAboutUsBinding

    /**
     * No view model is used here; a plain object satisfies the BaseActivity type parameter.
     */
    override fun createViewModel(): Any {
        return Any()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initView()

        initListener()
    }

    private fun initListener() {
        mBinding.flBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })


        mBinding.llUserAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val webResource: String = DataUtils.getWebResource(
                    this@AboutUsActivity,
                    2
                )
                WebViewActivity.launch(this@AboutUsActivity, webResource, 2)
            }
        })

        mBinding.llPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val webResource: String = DataUtils.getWebResource(
                    this@AboutUsActivity,
                    1
                )
                WebViewActivity.launch(this@AboutUsActivity, webResource, 1)
            }
        })


        mBinding.llFeedback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                FeedbackActivity.launch(this@AboutUsActivity)
            }
        })


        // This row and the next also pass an explicit title as the fourth argument, unlike the
        // agreement and privacy rows.
        mBinding.personInfoList.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val webResource: String = DataUtils.getWebResource(
                    this@AboutUsActivity,
                    7
                )
                WebViewActivity.launch(
                    this@AboutUsActivity,
                    webResource,
                    7,
                    "个人信息收集清单"
                )
            }
        })

        mBinding.deviceInfoList.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val webResource: String = DataUtils.getWebResource(
                    this@AboutUsActivity,
                    8
                )
                WebViewActivity.launch(this@AboutUsActivity, webResource, 8, "第三方信息共享清单")
            }
        })
    }

    private fun initView() {
        // The text is R.string.app_version formatted with 1.1.1, then a hyphen, then the channel
        // read from the application context; for a channel of "store" it ends in "-store".
        mBinding.tvVersion.setText(
            (getString(R.string.app_version, "1.1.1") + "-") + MetadataAgent.getChannel(
                DemoApplication.getContext()
            )
        )
    }

    companion object {
        /**
         * Starts the screen without extras, so callers need only a Context.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }
}
