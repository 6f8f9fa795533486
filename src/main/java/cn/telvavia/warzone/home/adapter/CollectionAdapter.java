package cn.telvavia.warzone.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.data.LocationBean;
import cn.telvavia.warzone.databinding.RecyclerItemLocationListBinding;

/**
 * The user's favourite places, by address.
 */
public class CollectionAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
    public CollectionAdapter() {
        super(R.layout.recycler_item_location_list, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LocationBean item) {
        RecyclerItemLocationListBinding binding = RecyclerItemLocationListBinding.bind(holder.itemView);
        binding.tvAppName.setText(item.getAddressTxt());
        binding.flDelete.setVisibility(View.GONE);
        binding.flEdit.setVisibility(View.GONE);
    }
}
