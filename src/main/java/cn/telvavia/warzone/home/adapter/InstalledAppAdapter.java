package cn.telvavia.warzone.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.data.AppInfo;
import cn.telvavia.warzone.databinding.RecyclerItemInstalledListBinding;

/**
 * The apps installed in the VM; with choosing on, each row shows its choose button.
 */
public class InstalledAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    private final boolean mChoosing;

    public InstalledAppAdapter(boolean choosing) {
        super(R.layout.recycler_item_installed_list, new ArrayList<>());
        mChoosing = choosing;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AppInfo item) {
        RecyclerItemInstalledListBinding binding = RecyclerItemInstalledListBinding.bind(holder.itemView);
        binding.tvAppName.setText(item.getPackageName());
        binding.btnChoose.setVisibility(mChoosing ? View.VISIBLE : View.GONE);
    }
}
