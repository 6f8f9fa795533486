package cn.telvavia.warzone.home.cloud;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.databinding.RecyclerItemCloudAppsBinding;

/**
 * The cloud app list's rows.
 */
public class CloudAppAdapter extends BaseQuickAdapter<CloudAppBean, BaseViewHolder> {

    public CloudAppAdapter() {
        super(R.layout.recycler_item_cloud_apps);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CloudAppBean item) {
        RecyclerItemCloudAppsBinding.bind(holder.itemView).tvName.setText(item.getName());
    }
}
