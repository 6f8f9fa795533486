package cn.telvavia.warzone.user.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.data.VipCardEntity;
import cn.telvavia.warzone.databinding.RecyclerItemVipCardBinding;

/**
 * The recharge cards of the VIP page; the card at the current index is shown selected.
 */
public class VipCardAdapter extends BaseQuickAdapter<VipCardEntity, BaseViewHolder> {
    private int mCurrentIndex;

    public VipCardAdapter(List<VipCardEntity> data) {
        super(R.layout.recycler_item_vip_card, data);
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipCardEntity item) {
        RecyclerItemVipCardBinding binding = RecyclerItemVipCardBinding.bind(holder.itemView);
        binding.tvTitle.setText(item.getName());
        binding.tvPrice.setText(getContext().getString(R.string.money_format, String.valueOf(item.getPrice())));
        binding.tvPriceOrigin.setText(getContext().getString(R.string.money_format, String.valueOf(item.getOriginalPrice())));
        binding.tvPriceOrigin.setPaintFlags(binding.tvPriceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvDesc.setText(item.getDesc());
        binding.tvBadge.setText(item.getBadge());
        binding.tvBadge.setVisibility(TextUtils.isEmpty(item.getBadge()) ? View.INVISIBLE : View.VISIBLE);
        binding.clRoot.setSelected(getItemPosition(item) == mCurrentIndex);
    }
}
