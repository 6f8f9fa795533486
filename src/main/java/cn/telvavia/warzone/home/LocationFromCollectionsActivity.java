package cn.telvavia.warzone.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.ActivityLocationToAppListBinding;
import cn.telvavia.warzone.home.adapter.CollectionAdapter;
import cn.telvavia.warzone.model.ApiException;
import cn.telvavia.warzone.model.LocationViewModel;
import cn.telvavia.warzone.utils.ToastUtils;

/**
 * The favourites page: the user's favourite places; the one tapped goes back as "locationInfo".
 */
public class LocationFromCollectionsActivity extends BaseActivity<LocationViewModel> {
    private final CollectionAdapter mAdapter = new CollectionAdapter();

    public static Intent getIntent(Context context) {
        return new Intent(context, LocationFromCollectionsActivity.class);
    }

    @Override
    public LocationViewModel createViewModel() {
        return new ViewModelProvider(this).get(LocationViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLocationToAppListBinding binding = ActivityLocationToAppListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            setResult(RESULT_OK, new Intent().putExtra("locationInfo", mAdapter.getItem(position)));
            finish();
        });
        mViewModel.getCollectionListObserver().observe(this, mAdapter::setList);
        mViewModel.getThrowableObserver().observe(this, throwable -> {
            if (throwable instanceof ApiException) {
                handleException((ApiException) throwable);
            } else {
                ToastUtils.showShort(this, getString(R.string.net_error));
            }
        });
        mViewModel.getLocationList("");
    }
}
