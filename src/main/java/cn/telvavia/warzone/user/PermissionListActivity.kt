/*
 * Lets the user see and request the storage and location permissions, with one button per group.
 * initView sets each group's check mark or request button once from the current grant state. A
 * click starts a request unless a stored denial flag blocks it, and onRequestPermissionsResult
 * then updates the same views or records the denial. Request codes 101 and 102 link each click to
 * its result branch, so they must stay matched between initListener and
 * onRequestPermissionsResult. The flags are kept in SharedPreferences under key_permission_storage
 * and key_permission_location, so a denial persists across launches.
 */
package cn.telvavia.warzone.user

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import cn.telvavia.warzone.base.BaseActivity
import cn.telvavia.warzone.databinding.ActivityPermissionListBinding
import cn.telvavia.warzone.utils.PermissionUtil
import cn.telvavia.warzone.utils.SharedPreferencesUtils
import cn.telvavia.warzone.utils.ToastUtils

class PermissionListActivity : BaseActivity<Any>() {
    private lateinit var mBinding: ActivityPermissionListBinding
    /**
     * Requested together under code 101 and passed together to checkedPermission.
     */
    private val permissionStorage =
        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Requested together under code 102, with the same group handling as storage.
     */
    private val permissionLocation =
        arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    override fun createViewModel(): Any {
        return Any()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityPermissionListBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initView()
        initListener()
    }


    private fun initListener() {
        mBinding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // A stored value of 1 means the user already denied the request, so it is not asked again
        mBinding.btnSetStorage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (SharedPreferencesUtils.getParam(
                        this@PermissionListActivity,
                        "key_permission_storage", 0
                    ) != 1
                ) {
                    PermissionUtil.applyPermissions(this@PermissionListActivity, permissionStorage, 101)
                }
            }
        })

        // Same gate as storage: once key_permission_location holds 1, the button does nothing, and
        // nothing in this class clears the flag.
        mBinding.btnSetLocation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (SharedPreferencesUtils.getParam(
                        this@PermissionListActivity,
                        "key_permission_location", 0
                    ) != 1
                ) {
                    PermissionUtil.applyPermissions(this@PermissionListActivity, permissionLocation, 102)
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request was interrupted, so nothing is shown or stored.
        if (grantResults.isEmpty()) return
        // Only grantResults[0] decides each branch, so for storage the outcome follows
        // WRITE_EXTERNAL_STORAGE, the first array entry; a request code other than 101 or 102 is
        // ignored.
        when (requestCode) {
            101 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mBinding.ivOkStorage.setVisibility(View.VISIBLE)
                mBinding.btnSetStorage.setVisibility(View.GONE)
            } else {
                // On denial a toast appears and the flag is written, which makes later taps on
                // btnSetStorage skip the request.
                ToastUtils.showShort(this@PermissionListActivity, "权限申请失败")
                SharedPreferencesUtils.setParam(
                    this@PermissionListActivity,
                    "key_permission_storage", 1
                )
            }

            // On grant the check mark replaces the button without rereading the grant state.
            102 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mBinding.ivOkLocation.setVisibility(View.VISIBLE)
                mBinding.btnSetLocation.setVisibility(View.GONE)
            } else {
                ToastUtils.showShort(this@PermissionListActivity, "权限申请失败")
                SharedPreferencesUtils.setParam(
                    this@PermissionListActivity,
                    "key_permission_location", 1
                )
            }
        }
    }

    /**
     * Runs only from onCreate, so visibility reflects the grants at creation; afterwards only the
     * result callback changes it. For example, a grant made in system settings shows up only when
     * this activity is created again.
     */
    private fun initView() {
        val isStorage = PermissionUtil.checkedPermission(this@PermissionListActivity, permissionStorage)
        val isLocation = PermissionUtil.checkedPermission(this@PermissionListActivity, permissionLocation)
        if (isStorage) {
            mBinding.ivOkStorage.setVisibility(View.VISIBLE)
            mBinding.btnSetStorage.setVisibility(View.GONE)
        } else {
            mBinding.ivOkStorage.setVisibility(View.GONE)
            mBinding.btnSetStorage.setVisibility(View.VISIBLE)
        }

        if (isLocation) {
            mBinding.ivOkLocation.setVisibility(View.VISIBLE)
            mBinding.btnSetLocation.setVisibility(View.GONE)
        } else {
            mBinding.ivOkLocation.setVisibility(View.GONE)
            mBinding.btnSetLocation.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, PermissionListActivity::class.java))
        }
    }
}
