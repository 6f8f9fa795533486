package cn.telvavia.warzone.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.telvavia.warzone.databinding.FragmentMineBinding;
import cn.telvavia.warzone.user.AboutUsActivity;
import cn.telvavia.warzone.user.FeedbackActivity;
import cn.telvavia.warzone.user.PermissionListActivity;

/**
 * The Mine tab: the user's header and the rows that open the app's other screens.
 */
public class MineFragment extends Fragment {
    private FragmentMineBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMineBinding.inflate(inflater, container, false);
        mBinding.llAboutUs.setOnClickListener(v -> AboutUsActivity.Companion.launch(requireContext()));
        mBinding.llCheckPermission.setOnClickListener(v -> PermissionListActivity.Companion.launch(requireContext()));
        mBinding.llFeedback.setOnClickListener(v -> FeedbackActivity.launch(requireContext()));
        return mBinding.getRoot();
    }
}
