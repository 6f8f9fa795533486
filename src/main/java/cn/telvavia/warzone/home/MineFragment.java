package cn.telvavia.warzone.home;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.data.UserBean;
import cn.telvavia.warzone.databinding.FragmentMineBinding;
import cn.telvavia.warzone.user.AboutUsActivity;
import cn.telvavia.warzone.user.FeedbackActivity;
import cn.telvavia.warzone.user.PermissionListActivity;
import cn.telvavia.warzone.user.SettingsActivity;
import cn.telvavia.warzone.user.VIPActivity;
import cn.telvavia.warzone.utils.AppUtils;
import cn.telvavia.warzone.utils.DataUtils;

/**
 * The Mine tab: the user's header and the rows that open the app's other screens.
 */
public class MineFragment extends Fragment {
    private FragmentMineBinding mBinding;

    /**
     * Fills a user header: avatar, nickname, and the VIP expiry with its mark for a VIP.
     */
    public static void refreshVipUI(ImageView ivAvatar, TextView tvNickname, TextView tvExpireDate, ImageView ivVipMark, UserBean userBean) {
        ivAvatar.setImageResource(R.mipmap.ic_avatar_default);
        tvNickname.setText(userBean.getNickname());
        tvExpireDate.setVisibility(View.VISIBLE);
        if (DataUtils.isVip(userBean)) {
            tvExpireDate.setText("VIP到期：" + DateFormat.format("yyyy-MM-dd", userBean.getVipExpireTime()));
            ivVipMark.setVisibility(View.VISIBLE);
        } else {
            tvExpireDate.setText("未开通VIP");
            ivVipMark.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMineBinding.inflate(inflater, container, false);
        mBinding.llAboutUs.setOnClickListener(v -> AboutUsActivity.Companion.launch(requireContext()));
        mBinding.llCheckPermission.setOnClickListener(v -> PermissionListActivity.Companion.launch(requireContext()));
        mBinding.llFeedback.setOnClickListener(v -> FeedbackActivity.launch(requireContext()));
        mBinding.ivMineReceiveVip.setOnClickListener(v -> VIPActivity.launch(requireContext()));
        mBinding.flSettings.setOnClickListener(v -> {
            if (DataUtils.isLogin(requireContext())) {
                SettingsActivity.launch(requireContext());
            } else {
                AppUtils.INSTANCE.startToLogin(requireContext());
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBean userBean = DataUtils.getCurrentUserBean();
        if (DataUtils.isLogin(requireContext())) {
            refreshVipUI(mBinding.ivAvatar, mBinding.tvNickname, mBinding.tvExpireDate, mBinding.ivVipMark, userBean);
        } else {
            mBinding.ivAvatar.setImageResource(R.mipmap.ic_avatar_default);
            mBinding.tvNickname.setText(R.string.not_login);
            mBinding.tvExpireDate.setVisibility(View.GONE);
            mBinding.ivVipMark.setVisibility(View.GONE);
        }
    }
}
